/*
 * Works the resource manager's images and fonts tabs and the style manager through their Swing
 * panels, reading private members by field name with Studio.get. Each test opens a blank project,
 * runs its steps on the event thread, and checks both the managers' data (ResourceManager,
 * FontManager, CssManager) and the gallery tiles held in objectPanels. The last test saves,
 * reopens and checks that everything came back. closeOverlays runs after each test because the
 * header's static search box and unused filter outlive a single test. The helpers at the end build
 * images, fake drop transfers, synthetic mouse presses and offscreen paintings of an item.
 */
package def.ManagerPanels;

import static org.junit.Assert.*;
import static j2me.Studio.get;
import static j2me.Studio.newLabel;
import static j2me.Studio.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.CustomPixel;
import def.CustomPanels.NinePatchPanel;
import def.CustomPanels.ResourcePanel;
import def.CustomPanels.StringPanel;
import def.CustomPanels.StyleFontPanel;
import def.CustomPanels.StyleIconAlignmentPanel;
import def.CustomPanels.StyleIconPanel;
import def.CustomPanels.StylePanel;
import j2me.AppController;
import j2me.CssItem;
import j2me.Flexapp;
import j2me.FontItem;
import j2me.MediaResource;
import j2me.ResourceItem;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.CssManager;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;

/** The resource manager (images and fonts tabs) and the style manager, as a user works them. */
public class ResourceStyleManagersJobsTest {

	@After
	public void closeOverlays() throws Exception {
		Studio.onEdt(() -> {
			// The guard skips the cleanup when the resource manager panel was never created.
			if (Flexapp.resourceManagerPanel != null) {
				// The search text is cleared before hiding, so a filter left by one test cannot
				// hide tiles in the next.
				ResourceHeaderPanel.textSearch.setText("");
				AppController.hideResourceManager();
				AppController.hideStyleManager();
			}
			return null;
		});
	}

	@Test
	public void resourceManagerTakesImagesFiltersPreviewsAssignsAndDeletesThem() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		File dir = Files.createTempDirectory("img").toFile();
		// logo.png is 40 × 30 and is accepted. big.png is 2100 px wide and is rejected with a "too
		// large" message, so only logo ends up in the resources.
		File logo = image(dir, "logo.png", 40, 30), big = image(dir, "big.png", 2100, 10);
		Studio.onEdt(() -> {
			ItemBase label = newLabel();
			// This ResourcePanel is the selected label's background editor. Its local-resource
			// button opens the manager so that the chosen image is handed back to it.
			ResourcePanel bg = panel(ResourcePanel.class);
			Studio.<CustomButton>get(bg, "btnLocalResource").doClick();
			assertTrue(Flexapp.resourceManagerPanel.isVisible());
			assertTrue(dragPanel().onDragDropFinish(files(logo, big)));
			assertEquals("[logo]", ResourceManager.getResources().toString());
			assertTrue(Studio.<CustomTextArea>get(AppController.waitingPopUp, "headerInfo").getText().contains("too large"));
			ResourceViewPanel tile = (ResourceViewPanel) tiles(ResourceListPanel.instance).get(0);
			// The tile shows only the width, 40 px, while the preview shows both sides.
			assertEquals("40 px", Studio.<CustomLabel>get(tile, "resolution").getText());

			// With the unused filter on, the new image is not used yet, so no tile shows; a second
			// click turns the filter off again.
			ResourceHeaderPanel.chbUnuse.doClick();
			assertEquals(0, tiles(ResourceListPanel.instance).size());
			ResourceHeaderPanel.chbUnuse.doClick();
			ResourceHeaderPanel.textSearch.setText("zz");
			assertEquals(0, tiles(ResourceListPanel.instance).size());
			// The search "LO" still finds logo, so the search ignores case. "zz" above matches
			// nothing and leaves no tile.
			ResourceHeaderPanel.textSearch.setText("LO");
			tile = (ResourceViewPanel) tiles(ResourceListPanel.instance).get(0);

			// A single press selects the tile and opens the preview.
			press(tile, 1);
			ResourcePreviewPanel preview = get(Flexapp.resourceManagerPanel, "resourcePreviewPanel");
			assertTrue(preview.isVisible());
			assertEquals("40 px | 30 px", Studio.<CustomLabel>get(preview, "resolution").getText());
			// Ticking nine-patch shows the cap editors. Typing 7 and 9 writes straight into the
			// ResourceItem, as the following assertions check.
			Studio.<CustomCheckBox>get(preview, "chbNinePatch").doClick();
			NinePatchPanel ninePatch = get(preview, "ninePatchPanel");
			Studio.<NewCustomEditBox>get(ninePatch, "textX").setText("7");
			Studio.<NewCustomEditBox>get(ninePatch, "textY").setText("9");
			ResourceItem item = ResourceManager.getResources().get(0);
			assertEquals(ResourceItem.NINE_PATCH, item.getNinePatchType());
			assertEquals(7, item.capPointX);
			assertEquals(9, item.capPointY);

			press(tile, 2); // a double click hands the image to the panel that opened the manager
			assertEquals(item.id, label.bgResource.resourceId);
			assertEquals(MediaResource.TYPE_RESOURCE, label.bgResource.type);
			assertFalse(Flexapp.resourceManagerPanel.isVisible());

			// The manager is reopened from the toolbar, and the tile list is read again because
			// its tiles may have been rebuilt.
			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnResources").doClick();
			tile = (ResourceViewPanel) tiles(ResourceListPanel.instance).get(0);
			press(tile, 1);
			Studio.<CustomButton>get(tile, "btnDelete").doClick();
			// Deleting a selected tile removes the image from ResourceManager and from the
			// gallery.
			assertTrue(ResourceManager.getResources().isEmpty());
			assertEquals(0, tiles(ResourceListPanel.instance).size());
			return null;
		});
	}

	@Test
	public void fontsTabAddsSearchesAndDeletesAFontTheStyleEditorOffers() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		// A font of this machine is copied under a known name. Its family is read with
		// Font.createFont so the assertions hold whichever font was found.
		File ttf = new File(Files.createTempDirectory("fnt").toFile(), "Test.ttf");
		Files.copy(systemTtf().toPath(), ttf.toPath());
		String family = Font.createFont(Font.TRUETYPE_FONT, ttf).getFamily();
		Studio.onEdt(() -> {
			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnResources").doClick();
			Studio.<CustomButton>get(ResourceHeaderPanel.instance, "btnFont").doClick();
			assertTrue(FontListPanel.instance.isShowing());
			// Dropping the .ttf adds exactly one FontItem, whose name keeps the .ttf ending and
			// whose family matches the file.
			assertTrue(dragPanel().onDragDropFinish(files(ttf)));
			assertEquals(1, FontManager.getFonts().size());
			FontItem font = FontManager.getFonts().get(0);
			assertTrue(font.name.endsWith(".ttf"));
			assertEquals(family, font.getFontFamily());
			assertEquals(1, tiles(FontListPanel.instance).size());
			ResourceHeaderPanel.textSearch.setText("zzz");
			assertEquals(0, tiles(FontListPanel.instance).size());
			ResourceHeaderPanel.textSearch.setText(font.getDisplayName().substring(0, 3)); // as the tile shows it
			assertEquals(1, tiles(FontListPanel.instance).size());
			AppController.hideResourceManager();

			// A style must exist for the style gallery to show a tile to press.
			CssManager.instance.add(new CssItem(-1, "Body"));
			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnStyle").doClick();
			press((Component) tiles(StyleListPanel.instance).get(0), 1);
			CustomCombobox fonts = get(get(StylePreviewPanel.getInstance(), "styleFontPanel"), "cpFont");
			// Choosing the added family in the style editor's font box sets that style's font,
			// which shows the editor offers fonts added on the fonts tab.
			fonts.setSelectedItem(family);
			assertEquals(family, CssManager.getItems().get(0).font.getFamily());
			AppController.hideStyleManager();

			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnResources").doClick();
			Studio.<CustomButton>get(ResourceHeaderPanel.instance, "btnFont").doClick();
			// The fonts tab is reopened so the tile can be selected and deleted, leaving
			// FontManager and the gallery empty.
			FontViewPanel tile = (FontViewPanel) tiles(FontListPanel.instance).get(0);
			press(tile, 1);
			Studio.<CustomButton>get(tile, "btnDelete").doClick();
			assertTrue(FontManager.getFonts().isEmpty());
			assertEquals(0, tiles(FontListPanel.instance).size());
			return null;
		});
	}

	@Test
	public void styleManagerAddsEditsAssignsDuplicatesAndDeletesAStyle() throws Exception {
		Studio.open(Studio.write(Studio.blankProject()));
		Studio.onEdt(() -> {
			ItemBase label = newLabel();
			// dot is a 10 × 10 red image used below as the style's icon.
			ResourceItem dot = ResourceManager.createResource(-1, "dot", 10, null, filled(10, 10, Color.RED));
			// The label's style panel button opens the style manager, so a style added there can
			// be handed back to the label.
			Studio.<CustomButton>get(panel(StylePanel.class), "btnSelect").doClick();
			assertTrue(Flexapp.styleManagerPanel.isVisible());
			Studio.<CustomButton>get(StyleHeaderPanel.instance, "btnAddItem").doClick();
			assertEquals(1, CssManager.getItems().size());
			CssItem css = CssManager.getItems().get(0);
			StyleViewPanel tile = (StyleViewPanel) tiles(StyleListPanel.instance).get(0);
			press(tile, 1);

			StylePreviewPanel preview = StylePreviewPanel.getInstance();
			assertTrue(preview.isVisible());
			// Editing the name updates both the CssItem and the tile header at once.
			Studio.<NewCustomEditBox>get(get(preview, "namePanel"), "editbox").setText("Title");
			assertEquals("Title", css.name);
			assertEquals("Title", Studio.<CustomLabel>get(tile, "header").getText());
			Studio.<ResourcePanel>get(preview, "bgResourcePanel").setColor("#00ff00");
			StyleFontPanel font = get(preview, "styleFontPanel");
			Studio.<CustomCombobox>get(font, "cpFont").setSelectedItem(Font.SERIF);
			// Index Font.BOLD (1) is chosen, which gives bold because the combo lists styles in
			// Font's constant order; the Font equality below confirms it.
			Studio.<CustomCombobox>get(font, "cpStyle").setSelectedIndex(Font.BOLD);
			Studio.<NewCustomEditBox>get(font, "textSize").setText("30");
			font.setColor("#ff0000");
			assertEquals(new Font(Font.SERIF, Font.BOLD, 30), css.font);
			Studio.<ResourcePanel>get(preview, "iconResourcePanel").setLocalResource(dot);
			Studio.<CustomCombobox>get(get(preview, "styleIconAlignmentPanel"), "cpHorizontal").setSelectedItem("Right");
			StyleIconPanel icon = get(preview, "styleIconPanel");
			// Each icon size control has a unit combo and a text field. The unit is set to px
			// first, then width and height get 20 and the margin gets 4.
			for (String size : new String[] { "cpIconWidth", "cpIconHeight", "cpIconMargin" }) {
				Studio.<CustomCombobox>get(get(icon, size), "combobox").setSelectedItem("px");
				Studio.<NewCustomEditBox>get(get(icon, size), "textField").setText(size.endsWith("Margin") ? "4" : "20");
			}
			assertEquals("Right", css.horizontalAlignment);
			assertEquals("4", css.iconMargin);

			StyleHeaderPanel.chbUnuse.doClick(); // the new style is not used yet
			assertEquals(0, tiles(StyleListPanel.instance).size());
			StyleHeaderPanel.chbUnuse.doClick();
			tile = (StyleViewPanel) tiles(StyleListPanel.instance).get(0);
			press(tile, 1);
			// Add assigns the selected style to the label whose panel opened the manager, then
			// closes the manager.
			Studio.<CustomButton>get(tile, "btnAdd").doClick();
			assertFalse(Flexapp.styleManagerPanel.isVisible());
			assertEquals(css.id, label.cssId);
			BufferedImage shot = paint(label);
			int w = label.getPaintWidth(), h = label.getPaintHeight();
			// The top-centre pixel shows the green background.
			assertEquals(0x00ff00, shot.getRGB(w / 2, 2) & 0xffffff);
			// The 20 px icon is right-aligned with a 4 px margin, so it spans w-24 to w-4 and x =
			// w-14 falls inside it. For w = 100 that is x = 86, inside 76 to 96, where the scaled
			// red dot shows.
			assertEquals(0xff0000, shot.getRGB(w - 4 - 10, h / 2) & 0xffffff);
			// The mirrored point at x = 14 on the left holds no icon, so the background shows.
			assertEquals(0x00ff00, shot.getRGB(4 + 10, h / 2) & 0xffffff);
			assertEquals(css.font, label.font);
			assertEquals(Color.RED, label.getTextColor());

			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnStyle").doClick();
			press((Component) tiles(StyleListPanel.instance).get(0), 1);
			// Duplicate appends a copy with a new id and the same font. Deleting that copy leaves
			// only the original style.
			Studio.<CustomButton>get(tiles(StyleListPanel.instance).get(0), "btnDuplicate").doClick();
			assertEquals(2, CssManager.getItems().size());
			CssItem copy = CssManager.getItems().get(1);
			assertNotEquals(css.id, copy.id);
			assertEquals(css.font, copy.font);
			tile = (StyleViewPanel) tiles(StyleListPanel.instance).get(1);
			press(tile, 1);
			Studio.<CustomButton>get(tile, "btnDelete").doClick();
			assertEquals(Arrays.asList(css), CssManager.getItems());
			return null;
		});
	}

	@Test
	public void imagesFontsAndStylesComeBackWhenTheProjectIsOpened() throws Exception {
		File project = Studio.write(Studio.blankProject());
		Studio.open(project);
		File ttf = new File(Files.createTempDirectory("fnt").toFile(), "Saved.ttf");
		Files.copy(systemTtf().toPath(), ttf.toPath());
		Studio.onEdt(() -> {
			ItemBase label = newLabel();
			// pic is a 12 × 8 blue image made nine-patch with cap X 3. These values are checked
			// after the reopen.
			ResourceItem pic = ResourceManager.createResource(-1, "pic", 10, null, filled(12, 8, Color.BLUE));
			pic.setNinePatchType(ResourceItem.NINE_PATCH);
			pic.setCapPointX(3);
			Studio.<CustomButton>get(Flexapp.headerToolsPanel, "btnResources").doClick();
			// The resource manager is opened first, then the font is added straight through the
			// drag panel's addFont, without a drop.
			dragPanel().addFont(ttf);
			CssItem css = new CssItem(-1, "Head");
			css.font = new Font(FontManager.getFonts().get(0).getFontFamily(), Font.ITALIC, 18);
			css.color = Color.BLUE;
			css.bgResource.setResource(MediaResource.TYPE_COLOR, -1, "#00ff00");
			css.iconResource.setResource(MediaResource.TYPE_RESOURCE, pic.id, "");
			css.horizontalAlignment = "Right";
			css.iconWidth = "20";
			CssManager.instance.add(css);
			// Setting the style and the image through the label's panels assigns them to the
			// label, as the cssId check confirms.
			panel(StylePanel.class).setCssItem(css);
			panel(ResourcePanel.class).setLocalResource(pic);
			assertEquals(css.id, label.cssId);
			assertTrue(AppController.projectManager.saveCurrentProject());
			return null;
		});
		// Reopening loads everything from the saved file. Items are then looked up by name, by
		// position or through labels() rather than through the old objects.
		Studio.open(project);
		Studio.onEdt(() -> {
			ResourceItem pic = ResourceManager.getResource("pic");
			assertEquals(12, pic.getImage().getWidth());
			assertEquals(ResourceItem.NINE_PATCH, pic.getNinePatchType());
			assertEquals(3, pic.capPointX);
			FontItem font = FontManager.getFonts().get(0);
			// The reloaded font's family must be registered among FontManager's font names.
			assertTrue(FontManager.instance.getFontNames().contains(font.getFontFamily()));
			CssItem css = CssManager.getItems().get(0);
			assertEquals("Head", css.name);
			assertEquals(new Font(font.getFontFamily(), Font.ITALIC, 18), css.font);
			assertEquals(Color.BLUE, css.color);
			assertEquals("#00ff00", css.bgResource.value);
			assertEquals(pic.id, css.iconResource.resourceId);
			assertEquals("Right", css.horizontalAlignment);
			assertEquals("20", css.iconWidth);
			ItemBase label = labels().get(0);
			assertEquals(css.id, label.cssId);
			assertEquals(pic.id, label.bgResource.resourceId);
			return null;
		});
	}

	// ------------------------------------------------------------------ helpers

	private static Vector<ItemBase> labels() {
		// Walks every page in allPages order, skipping pages whose itemList is null, and collects
		// each Label found on them.
		Vector<ItemBase> result = new Vector<ItemBase>();
		for (Object page : ScreenManager.instance.allPages)
			if (((Page) page).itemList != null)
				for (Object item : ((Page) page).itemList)
					if (item instanceof j2me.items.Label)
						result.add((ItemBase) item);
		return result;
	}

	private ResourceDragDropPanel dragPanel() throws Exception {
		return get(ResourceCenterPanel.getInstance(), "dragPanel");
	}

	/**
	 * Gallery tiles are read from the panel's objectPanels field. The list reflects the current
	 * filters, so an empty vector means no tile is shown.
	 */
	private Vector<?> tiles(Object gallery) throws Exception {
		return get(gallery, "objectPanels");
	}

	/** A press (and for two clicks, the double click) as the mouse delivers it to a tile. */
	private static void press(Component tile, int clicks) {
		// Pressed, released and clicked events share one time stamp and point (5, 5). A clicks
		// value of 2 is how Swing reports a double click, so handlers reading getClickCount see
		// it.
		long now = System.currentTimeMillis();
		tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, clicks, false, MouseEvent.BUTTON1));
		tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, clicks, false, MouseEvent.BUTTON1));
		tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_CLICKED, now, 0, 5, 5, clicks, false, MouseEvent.BUTTON1));
	}

	private static BufferedImage paint(ItemBase item) {
		BufferedImage shot = new BufferedImage(item.getPaintWidth(), item.getPaintHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		g.setClip(0, 0, shot.getWidth(), shot.getHeight());
		// Painting at minus the item's paint position puts its top-left corner at (0, 0), so pixel
		// coordinates are relative to the item.
		item.paint(g, -item.getPaintPositionX(), -item.getPaintPositionY());
		g.dispose();
		return shot;
	}

	private static BufferedImage filled(int w, int h, Color color) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return image;
	}

	private static File image(File dir, String name, int w, int h) throws Exception {
		File f = new File(dir, name);
		ImageIO.write(filled(w, h, Color.GRAY), "png", f);
		return f;
	}

	/** A TrueType font of this machine (fonts package or the JDK's own). */
	static File systemTtf() throws Exception {
		// The DejaVu file is tried first. Otherwise the system font tree and then the JDK's
		// lib/fonts are walked, and the sorted first .ttf path is taken so the choice is stable
		// between runs.
		File dejaVu = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		if (dejaVu.isFile())
			return dejaVu;
		for (String root : new String[] { "/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts" }) {
			if (!new File(root).isDirectory())
				continue;
			// The walk's stream is closed by try-with-resources even when a match returns early.
			try (Stream<java.nio.file.Path> all = Files.walk(new File(root).toPath())) {
				java.util.Optional<java.nio.file.Path> ttf = all.filter(p -> p.toString().toLowerCase().endsWith(".ttf")).sorted().findFirst();
				if (ttf.isPresent())
					return ttf.get().toFile();
			}
		}
		// With no .ttf anywhere, the font tests fail with this message instead of a later null.
		throw new AssertionError("no .ttf font on this machine (install fonts-dejavu-core)");
	}

	private static Transferable files(File... files) {
		List<File> list = Arrays.asList(files);
		// Offers only the Java file-list flavor. getTransferData returns the list whatever flavor
		// is asked for.
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return list;
			}
		};
	}
}
