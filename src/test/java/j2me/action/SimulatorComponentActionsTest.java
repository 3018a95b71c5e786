/*
 * Checks component actions in the simulator. A key typed into an edit box changes its text and
 * fires its text-change event once. One button touch creates components from JSON, touches another
 * button, requests focus, generates a QR code and clears a blackboard. Later touches crop a
 * picture and take a print screen from a file chosen in the dialog. Items are built on the design
 * pages, Play makes the preview copies, and every assertion reads those copies through Sim.live.
 */
package j2me.action;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.ResourceItem;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.BlackBoard;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.managers.ResourceManager;

public class SimulatorComponentActionsTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	/**
	 * Builds an action whose Source is the whole item, with the constants given as name, value
	 * pairs.
	 */
	private static Action on(ItemBase item, String type, String... constants) {
		Action a = Sim.action(type, constants);
		Sim.ref(a, "Source", item, null);
		return a;
	}

	@Test
	public void aKeyTypedIntoAnEditBoxChangesItsTextOnce() throws Exception {
		Page main = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase edit = Studio.add(main, ItemBase.EDITBOX), changes = Studio.add(main, ItemBase.LABEL);
			Sim.on(edit, Event.ON_TEXT_CHANGE, Sim.append(changes, "c"));
			return new ItemBase[] { edit, changes };
		});
		Sim.play();
		// Clicking the live edit box through the canvas focuses it, so the key event that follows
		// reaches it.
		Sim.click(it[0]);
		// The label text is captured after the click, so the check measures only the key's effect:
		// exactly one more c.
		String changes = Sim.text(it[1]);
		Sim.edt(() -> {
			ScreenManager sm = AppController.previewScreenManager;
			// A KEY_TYPED event carries the character s and uses VK_UNDEFINED as its key code, as
			// AWT expects for typed events.
			sm.dispatchEvent(new KeyEvent(sm, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 's'));
			return null;
		});
		assertEquals("s", Sim.edt(() -> Sim.live(it[0]).getPropertyValue(ItemBase.PROPERTY_TEXT)));
		assertEquals(changes + "c", Sim.text(it[1]));
	}

	@Test
	public void componentActionsCreateFocusTouchDrawAndClear() throws Exception {
		Page main = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase frame = Studio.add(main, ItemBase.FRAME_LAYOUT);
			// The frame layout shows a separate page through its active page id, so the items
			// below live on that page, not on the main page.
			Page view = ScreenManager.instance.createNewEmptyPage();
			frame.setPropertyValue(ItemBase.PROPERTY_ACTIVE_PAGE_ID, "" + view.getId());
			ItemBase label = Studio.add(view, ItemBase.LABEL), edit = Studio.add(view, ItemBase.EDITBOX);
			ItemBase target = Studio.add(view, ItemBase.BUTTON), go = Studio.add(view, ItemBase.BUTTON);
			ItemBase factory = Studio.add(view, ItemBase.IMAGEFACTORY), board = Studio.add(view, ItemBase.BLACKBOARD);
			Sim.on(target, Event.ON_TOUCH, Sim.said(label, "touched"));
			// The JSON lists three components by Id and Type; the button whose Text is null is
			// later checked to still have a null text.
			Action make = Sim.on(go, Event.ON_TOUCH, Sim.action(Action.CREATE_COMPONENT,
					"Data", "[{\"Id\":900003,\"Type\":\"BUTTON\",\"Text\":null},{\"Id\":900001,\"Type\":\"LABEL\",\"Text\":\"one\"},"
							+ "{\"Id\":900002,\"Type\":\"BUTTON\",\"Text\":\"two\"}]"));
			// The Container parameter points at the view page's relative layout, where the created
			// components are added.
			make.getActionProperty("Container").setValues(j2me.ActionProperty.TYPE_PROPERTY, view, view.relativeLayout, null, null, null);
			Sim.on(go, Event.ON_TOUCH, on(target, Action.TOUCH));
			Sim.on(go, Event.ON_TOUCH, on(edit, Action.REQUEST_FOCUS));
			Action qr = Sim.on(go, Event.ON_TOUCH, on(factory, Action.GENERATE_BARCODE, "Data", "hello", "Barcode Type", "QR_CODE"));
			Sim.on(qr, Event.ON_SUCCESS, Sim.said(edit, "made"));
			Sim.on(go, Event.ON_TOUCH, on(board, Action.CLEAR_BLACKBOARD));
			// A 200 by 100 image is made a resource so the picture has a non-square image to crop.
			ResourceItem photo = ResourceManager.createResource(-1, "photo", 0L, "", new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
			ItemBase picture = Studio.add(view, ItemBase.PICTURE), cropped = Studio.add(view, ItemBase.IMAGEFACTORY);
			((j2me.items.PictureObject) picture).setResourceId(photo.getId());
			ItemBase startCrop = Studio.add(view, ItemBase.BUTTON), crop = Studio.add(view, ItemBase.BUTTON);
			// Keep Square with ratio 1 asks for a square crop, which the width equals height check
			// below confirms.
			Sim.on(startCrop, Event.ON_TOUCH, on(picture, Action.START_CROPPING, "Keep Square", "true", "Crop Ratio", "1"));
			Action cut = Sim.on(crop, Event.ON_TOUCH, Sim.action(Action.CROP_IMAGE));
			Sim.ref(cut, "Image", picture, null);
			Sim.ref(cut, "Image Factory", cropped, null);
			Sim.on(cut, Event.ON_SUCCESS, Sim.said(label, "cropped"));
			ItemBase shot = Studio.add(view, ItemBase.IMAGEFACTORY), print = Studio.add(view, ItemBase.BUTTON);
			Sim.on(Sim.on(print, Event.ON_TOUCH, on(shot, Action.PRINT_SCREEN)), Event.ON_SUCCESS, Sim.said(label, "printed"));
			return new ItemBase[] { label, edit, target, go, factory, board, startCrop, crop, cropped, shot, print };
		});
		Sim.play();
		BlackBoard board = (BlackBoard) Sim.live(it[5]);
		// Pressing 5 pixels inside the board's corner starts a drawing path, so the clear action
		// has something to remove.
		Sim.edt(() -> board.pointerPressed(board.getPaintPositionX() + 5, board.getPaintPositionY() + 5));
		assertNotNull(Studio.get(board, "path"));

		Sim.touch(it[3]);
		// The page is reached through the live label, since the created components are added to
		// that page.
		Page view = Sim.live(it[0]).page;
		assertEquals("one", ((Label) view.getItem(900001)).getText());
		assertNotNull(view.getItem(900002));
		assertNull(((j2me.items.Button) view.getItem(900003)).getText());
		// REQUEST_FOCUS must make the live edit box the page's focused item.
		assertSame(Sim.live(it[1]), view.focusedItem);
		assertEquals("touched", Sim.text(it[0]));
		assertNull(Studio.get(board, "path"));
		assertEquals("made", Sim.edt(() -> Sim.live(it[1]).getPropertyValue(ItemBase.PROPERTY_TEXT)));
		ResourceItem code = ResourceManager.getResource(((ImageFactory) Sim.live(it[4])).getResourceId());
		assertTrue(code.generated);
		BufferedImage image = (BufferedImage) code.getImage();
		// Decoding the generated image with ZXing checks that the QR code holds the text hello.
		assertEquals("hello", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText());

		Sim.touch(it[6]);
		Sim.edt(() -> {
			// The preview is painted once into an offscreen 1000 by 1000 image after cropping
			// starts and before the crop runs.
			AppController.previewScreenManager.paint(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB).createGraphics());
			return null;
		});
		Sim.touch(it[7]);
		assertEquals("cropped", Sim.text(it[0]));
		ResourceItem piece = ResourceManager.getResource(((ImageFactory) Sim.live(it[8])).getResourceId());
		assertTrue(piece.generated);
		assertEquals(piece.getImage().getWidth(), piece.getImage().getHeight());

		assertEquals("a factory with no image has no Base64", "", Sim.edt(() -> Sim.live(it[9]).getPropertyValue(ItemBase.PROPERTY_BASE64)));
		File picked = new File(Files.createTempDirectory("shot").toFile(), "shot.png");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picked);
		// The touch is queued with invokeLater instead of going through Sim.edt, because it opens
		// a file dialog that this thread must answer while the event is still running.
		SwingUtilities.invokeLater(() -> Sim.live0(it[10]).performEvent(Event.ON_TOUCH));
		Studio.answerFileDialog(picked);
		Studio.waitFor(() -> "printed".equals(Sim.text(it[0])), "the print screen succeeds");
		ResourceItem screen = ResourceManager.getResource(((ImageFactory) Sim.live(it[9])).getResourceId());
		// The picked file becomes a temporary resource, and its width of 30 matches the 30 by 20
		// image written above.
		assertTrue(screen.temporary);
		assertEquals(30, screen.getImage().getWidth());
	}
}
