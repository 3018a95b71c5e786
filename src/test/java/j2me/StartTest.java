/*
 * Opens a blank project renamed Shop and checks that the studio frame shows, the intro is hidden,
 * the name came from the file and page 100001 is current.
 */
package j2me;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest {
	@Test
	public void studioOpensAProjectAndShowsItsMainPage() throws Exception {
		File f = Studio.write(Studio.blankProject().replace("Name=\"\"", "Name=\"Shop\""));
		Studio.open(f);
		assertTrue(Flexapp.frame.isVisible());
		assertFalse(Flexapp.introPopUp.isVisible());
		assertEquals("Shop", AppController.projectName);
		assertEquals(100001, Studio.onEdt(() -> ScreenManager.instance.currentPage.id).intValue());
	}
}
