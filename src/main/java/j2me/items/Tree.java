/*
 * A scrollable grid item with one cell for each non-null row of its data source. Every cell is
 * drawn from a shared template group that has a normal page and a selected page. In preview mode,
 * loadWithTable builds one TreeGroup per row, and calculateTotalSize derives the cell size, the
 * grid size and the full content size. paintPreview then draws each visible cell by loading its
 * row into the single reused activeGroup. In design mode, paintDesign repeats the template across
 * the visible area instead. Keys, taps and the selected-index property all move focus through
 * setFocusedGroupByIndex, which starts a timer whose onTimerRun ticks scroll relativeX or
 * relativeY toward the focused cell.
 */
package j2me.items;

import j2me.AnimationTimer;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.listeners.TimerListener;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.IdCategory;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

/**
 * Acts as its own TimerListener: animateSelectedItem registers this object with a new
 * AnimationTimer, and each tick calls onTimerRun to advance the scroll offset.
 */
public class Tree extends ItemBase implements TimerListener {

	/**
	 * The two values thumbDirection takes. Most branches test only for VERTICAL, so any other
	 * string follows the horizontal path.
	 */
	public static String	HORIZONTAL				= "Horizontal";
	public static String	VERTICAL				= "Vertical";

	/**
	 * The scroll axis. Vertical lays out rows of columnSize cells and scrolls with relativeY;
	 * horizontal lays out columns of rowSize cells and scrolls with relativeX.
	 */
	public String			thumbDirection			= VERTICAL;

	/**
	 * Content margins are dimension strings. calculateCellSize parses them into marginLeft and its
	 * siblings, and createPropertiesXML writes them only when they are not "0".
	 */
	public String			contentMarginTop		= "0";
	public String			contentMarginBottom		= "0";
	public String			contentMarginLeft		= "0";
	public String			contentMarginRight		= "0";

	/**
	 * Gaps between cells, as dimension strings, parsed into cellSpaceW and cellSpaceH by
	 * calculateCellSize.
	 */
	public String			cellSpaceWidth			= "0";
	public String			cellSpaceHeight			= "0";

	/**
	 * Where animateSelectedItem places the focused cell inside the viewport in horizontal mode.
	 * getNearestItemIndex also uses it to pick a cell after a drag.
	 */
	@Property(Category = CategoryType.Custom, Description = "Animation Alignment", Type = PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String			horizantalAlignment		= "Left";
	/**
	 * The vertical counterpart, used by animateSelectedItem and getNearestItemIndex in vertical
	 * mode.
	 */
	@Property(Category = CategoryType.Custom, Description = "Animation Alignment", Type = PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String			verticalAlignment		= "Top";

	/**
	 * Places the whole content block when the item is wider than the content (getStartX). In
	 * design mode it also places the single column when cellCount is 0.
	 */
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String			contentHorizantalAlignment	= "Left";
	/**
	 * The vertical counterpart, used by getStartY and by paintDesign when cellCount is 0 in
	 * horizontal mode.
	 */
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String			contentVerticalAlignment		= "Top";

	/**
	 * When true, releasing a drag moves focus to the cell nearest the scroll offset, as computed
	 * by getNearestItemIndex.
	 */
	public Boolean			indicatorEnable			= true;
	public Boolean			scrollBarVisible		= true;
	public Boolean			paging					= false;
	/**
	 * When no group is focused, paintPreview still draws the cell at focusedGroupIndex as focused
	 * if this is set.
	 */
	public Boolean			keepSelection			= false;
	/**
	 * 0 means cells take their size from the template page. Any other value is the number of cells
	 * across the non-scrolling axis, and calculateCellSize splits the available length between
	 * them.
	 */
	public int				cellCount				= 0;
	/**
	 * Divisor for the paging-index property. createPropertiesXML writes it, together with
	 * maxItemSize, only when it is nonzero.
	 */
	public int				pagingSize				= 10;
	public int				maxItemSize				= 10;

	/**
	 * The TreeGroups built from the table, in row order. A group's position here is the index used
	 * for focus.
	 */
	public Vector			items					= new Vector();

	/**
	 * Can keep a value while focusedGroup is null; getFocusedGroupIndex reports -1 in that case.
	 */
	protected int			focusedGroupIndex		= 0;
	public TreeGroup		focusedGroup;

	/**
	 * Scroll offsets subtracted from every cell position in paintPreview. setRelativeX,
	 * setRelativeY and animateSelectedItem keep them between 0 and the total size minus the
	 * visible size.
	 */
	public int				relativeX				= 0;
	public int				relativeY				= 0;

	/**
	 * Full content size, including margins and spacing, as set by calculateTotalSize. Scroll
	 * clamping and getStartX/getStartY compare it against width and height.
	 */
	public int				totalHeight				= 0;
	public int				totalWidth				= 0;

	public int				cellW					= 0;
	public int				cellH					= 0;

	/**
	 * Grid dimensions. In preview, calculateTotalSize derives them from the item count.
	 * paintDesign overwrites them with counts that cover the visible area.
	 */
	public int				columnSize				= 1;
	public int				rowSize					= 1;

	/**
	 * Cleared when the pointer is pressed and set when it is dragged. pointerReleased uses it to
	 * choose between snapping focus and hit-testing a tap.
	 */
	public boolean			isDragged				= false;

	int						marginLeft				= 0;
	int						marginRight				= 0;
	int						marginTop				= 0;
	int						marginBottom			= 0;

	int						cellSpaceW				= 0;
	int						cellSpaceH				= 0;

	/**
	 * At most one timer runs: animateSelectedItem stops any previous one before creating a new
	 * one, and stopAnimationTimer clears the field.
	 */
	public AnimationTimer	animationTimer;
	/**
	 * Per-tick scroll step: one tenth of the distance to the target, truncated to an int. The
	 * final values are the clamped targets that onTimerRun snaps to.
	 */
	public int				animDifX				= 0;
	public int				animDifY				= 0;
	public int				animFinalX				= 0;
	public int				animFinalY				= 0;

	public TreeGroup		designGroup;									// Group to show other groups;
	/**
	 * A single group that paints every cell in preview, loaded with each cell's row in turn.
	 * createActiveGroup rebuilds it from the template pages on every table load.
	 */
	public TreeGroup		activeGroup;

	/**
	 * The template group is created here and is never reassigned in this class. Many methods below
	 * use designGroup's pages without checking for null.
	 */
	public Tree(int setId, Page _page, int setPositionX, int setPositionY, int setWidth, int setHeight) {
		super(setId, _page);

		// Inherited properties listed here are hidden from the property list for this item.
		hiddenPropertyList = new String[] { "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "Bg Resource", "CSS", "Enable" };

		objectType = TREE;
		setPosition(setPositionX, setPositionY, setWidth, setHeight);
		setPosition(setPositionX, setPositionY);

		// wrap contents
		minHeight = 0;

		designGroup = new TreeGroup(0, _page, "Normal Tree Group");

	}

	public String getTypeDescription() {
		return Theme.treeDescription;
	}

	/**
	 * Loads the focused group, binds both template pages to this item's data source, then rebuilds
	 * the groups from the table through refresh.
	 */
	public void load() {

		if (focusedGroup != null)
			focusedGroup.load();

		setDatasourceToAllItems(designGroup.normalPage);
		setDatasourceToAllItems(designGroup.selectedPage);
		refresh();
	}

	/**
	 * Propagates a new data source id to both template pages and their items, so cell contents
	 * read from the same source.
	 */
	public void setDataSourceId(int newDataSourceId) {
		super.setDataSourceId(newDataSourceId);
		setDatasourceToAllItems(designGroup.normalPage);
		setDatasourceToAllItems(designGroup.selectedPage);
	}

	/**
	 * Does nothing when no data source is set.
	 */
	public void refresh() {
		if (getDataSource() != null) {
			DataSourceTable _table = getDataSource().getTable();
			loadWithTable(_table);
		}
	}

	// Load items(array of TreeGroup) with the filtered table
	public synchronized void loadWithTable(DataSourceTable filteredTable) {
		if (ScreenManager.instance.isPreviewMode) {
			if (filteredTable != null) {

				int rowCount = filteredTable.getRowCount();
				TreeGroup newTreeGroup = null;
				items.removeAllElements();
				for (int i = 0; i < rowCount; i++) {
					TableRow _tableRow = filteredTable.getRow(i);
					if (_tableRow != null) {
						newTreeGroup = new TreeGroup(i, page);
						newTreeGroup.tableRow = _tableRow;
						addGroup(newTreeGroup);
					}
				}
				createActiveGroup();
				calculateTotalSize();

				// Reapplies focus by the old index without firing ON_CHANGE. If the new table has
				// fewer rows, setFocusedGroupByIndex ignores the index.
				if (focusedGroup != null) {
					setFocusedGroupByIndex(getFocusedGroupIndex(), false);
				}
			}
		}
	}

	/**
	 * activeGroup takes its pages from designGroup.getPageCopy of the template pages, so each
	 * preview cell is painted with the current template layout.
	 */
	public void createActiveGroup() {
		activeGroup = new TreeGroup(0, page);
		activeGroup.normalPage = designGroup.getPageCopy(designGroup.normalPage);
		activeGroup.selectedPage = designGroup.getPageCopy(designGroup.selectedPage);

	}

	/**
	 * After a position change in preview, the grid is recomputed, because cell widths and column
	 * counts depend on the item's size.
	 */
	public void reloadPosition() {
		super.reloadPosition();
		if (ScreenManager.instance.isPreviewMode) {
			if (designGroup != null) {

				calculateTotalSize();
			}
		}
	}

	/**
	 * Stops the timer before the groups are released, so no further onTimerRun tick repaints this
	 * item.
	 */
	public void unload() {
		stopAnimationTimer();
		for (int i = 0; i < items.size(); i++) {
			TreeGroup _groupToRelease = (TreeGroup) items.elementAt(i);
			_groupToRelease.unload();
		}
		super.unload();
	}

	/**
	 * Returns null when nothing is focused: dereferencing a null focusedGroup throws, and the
	 * exception is caught.
	 */
	public TableRow getTableRow() {
		try {
			return focusedGroup.tableRow;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds the other template page from a copy of sourcePage. The replaced page keeps its own
	 * background resource id and description. Returns the rebuilt page, or null when sourcePage is
	 * neither template page.
	 */
	public Page mirrorPage(Page sourcePage) {

		if (sourcePage != null) {

			if ((designGroup != null) && (designGroup.normalPage != null) && sourcePage.equals(designGroup.normalPage)) {

				// copy unique elements of normalPage
				int imageNo = designGroup.selectedPage.getBgNormalResourceId();
				String description = designGroup.selectedPage.description;

				designGroup.selectedPage = designGroup.getPageCopy(designGroup.normalPage);

				designGroup.selectedPage.setBgNormalResourceId(imageNo);
				designGroup.selectedPage.description = description;

				return designGroup.selectedPage;

			} else if ((designGroup != null) && (designGroup.selectedPage != null) && sourcePage.equals(designGroup.selectedPage)) {

				// copy unique elements of selectedPage
				int imageNo = designGroup.normalPage.getBgNormalResourceId();
				String description = designGroup.normalPage.description;

				designGroup.normalPage = designGroup.getPageCopy(designGroup.selectedPage);

				designGroup.normalPage.setBgNormalResourceId(imageNo);
				designGroup.normalPage.description = description;

				return designGroup.normalPage;

			}
		}

		return null;
	}

	/**
	 * Any index outside 0..items.size()-1, including the -1 returned by the hit-test helpers, is
	 * ignored, with no focus change and no animation. The index is stored before the old group
	 * loses focus. fireChangeEvent is false only for the silent restore in loadWithTable.
	 */
	public void setFocusedGroupByIndex(int groupIndex, boolean fireChangeEvent) {
		if (groupIndex >= 0 && groupIndex < items.size()) {
			this.focusedGroupIndex = groupIndex;

			if (focusedGroup != null) {
				focusedGroup.lostFocus();
			}
			if (items != null && items.size() > 0) {
				focusedGroup = (TreeGroup) items.elementAt(groupIndex);
				focusedGroup.setFocus();
				if (fireChangeEvent) {
					performEvent(Event.ON_CHANGE);
				}
			}
			animateSelectedItem();
		}
	}

	/**
	 * Searches linearly for the first group with the given id. Unlike setFocusedGroupByIndex, it
	 * fires ON_ITEM_SELECTED rather than ON_CHANGE and does not start a scroll animation. An
	 * unknown id changes nothing.
	 */
	public void setFocusedGroupById(int id) {
		TreeGroup newFocus = null;
		int index = 0;
		for (int i = 0; i < items.size(); i++) {
			TreeGroup _tempGroup = (TreeGroup) items.elementAt(i);

			if (_tempGroup.id == id) {
				index = i;
				newFocus = _tempGroup;
				break;
			}
		}

		if (newFocus != null) {
			focusedGroupIndex = index;
			if (focusedGroup != null) {
				focusedGroup.lostFocus();
			}
			focusedGroup = newFocus;
			focusedGroup.setFocus();
			performEvent(Event.ON_ITEM_SELECTED);
		}
	}

	/**
	 * Computes a target scroll offset that places the focused cell according to the alignment,
	 * then starts a ten-step animation. Example, vertical with columnSize 2, cellH 50, cellSpaceH
	 * 10, marginTop 5, height 200 and index 5 (row 2): Top gives 2*60+5=125; Bottom gives
	 * 3*60-200+5=-15, clamped to 0; Center gives 120-(200-60)/2+5=55.
	 */
	public void animateSelectedItem() {

		int x = 0;
		int y = 0;
		if (thumbDirection.compareTo(VERTICAL) == 0) {
			if (columnSize != 0) {
				// align Top
				if (verticalAlignment.compareTo("Top") == 0) {
					y = focusedGroupIndex / columnSize * (cellH + cellSpaceH) + marginTop;
				} else if (verticalAlignment.compareTo("Bottom") == 0) {
					y = ((focusedGroupIndex / columnSize) + 1) * (cellH + cellSpaceH) - height + marginTop;
				} else if (verticalAlignment.compareTo("Center") == 0) {
					y = focusedGroupIndex / columnSize * (cellH + cellSpaceH) - (height - (cellH + cellSpaceH)) / 2 + marginTop;
				}

			}

			// Clamps the same way setRelativeY does: below 0 becomes 0, and past
			// totalHeight-height becomes that maximum, or 0 when the content fits.
			int _destY = y - getStartY();
			if (_destY < 0) {
				_destY = 0;
			} else if (_destY > (totalHeight - height)) {
				if (totalHeight - height > 0) {
					_destY = totalHeight - height;
				} else {
					_destY = 0;
				}
			}

			animFinalY = _destY;
			// A distance of 125 from offset 0 gives a step of 12. A distance under ten pixels
			// gives a step of 0, and the first onTimerRun then stops the timer without moving.
			int totalFrame = 10;
			animDifY = (_destY - relativeY) / totalFrame;

		} else {
			if (rowSize != 0) {

				// align left
				if (horizantalAlignment.compareTo("Left") == 0) {
					x = focusedGroupIndex / rowSize * (cellW + cellSpaceW) + marginLeft;
				} else if (horizantalAlignment.compareTo("Right") == 0) {
					x = ((focusedGroupIndex / rowSize) + 1) * (cellW + cellSpaceW) - width + marginLeft;
				} else if (horizantalAlignment.compareTo("Center") == 0) {
					x = focusedGroupIndex / rowSize * (cellW + cellSpaceW) - (width - cellW) / 2 + marginLeft;
				}
			}

			int _destX = x - getStartX();
			if (_destX < 0) {
				_destX = 0;
			} else if (_destX > (totalWidth - width)) {
				if (totalWidth - width > 0) {
					_destX = totalWidth - width;
				} else {
					_destX = 0;
				}
			}

			animFinalX = _destX;
			int totalFrame = 10;
			animDifX = (_destX - relativeX) / totalFrame;
		}

		// Any running animation is replaced, so rapid focus changes restart the scroll from the
		// current offset.
		stopAnimationTimer();
		animationTimer = new AnimationTimer();
		animationTimer.start(40, 40, this);

		repaint();
	}

	/**
	 * Nulling the field after stop lets a non-null animationTimer mean an animation is in
	 * progress.
	 */
	public void stopAnimationTimer() {
		if (animationTimer != null) {
			animationTimer.stop();
			animationTimer = null;
		}
	}

	/**
	 * @return TreeGroup
	 */
	public TreeGroup addGroup(TreeGroup _group) {
		items.addElement(_group);
		return _group;
	}

	public TreeGroup getFirstGroup() {
		if (items != null && items.size() > 0) {
			return (TreeGroup) items.elementAt(0);
		}

		return null;
	}

	/**
	 * A resource counts as used when either this item or any part of the template group refers to
	 * it.
	 */
	public boolean isThereResource(int id) {
		if (super.isThereResource(id))
			return true;
		if (designGroup != null) {
			if (designGroup.isThereResource(id)) {
				return true;
			}
		}

		return false;
	}

	public boolean isTherePropertyError() {
		boolean returnVal = super.isTherePropertyError();
		return returnVal;
	}

	/**
	 * Same two-level search as isThereResource, applied to CSS ids.
	 */
	public boolean isThereCss(int id) {
		if (super.isThereCss(id))
			return true;
		if (designGroup != null) {
			if (designGroup.isThereCss(id)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Left offset of the content block inside the item. It is nonzero only when the item is wider
	 * than the content. Example: width 240, totalWidth 200 gives 20 for Center, 40 for Right and 0
	 * for Left.
	 */
	public int getStartX() {
		int x = 0;
		if (width > totalWidth) {
			// horizontal content alignment
			if (contentHorizantalAlignment.compareTo("Center") == 0) {
				x = x + (width - totalWidth) / 2;
			} else if (contentHorizantalAlignment.compareTo("Right") == 0) {
				x = x + width - totalWidth;
			}
		}
		return x;
	}

	/**
	 * Top offset of the content block, nonzero only when the item is taller than the content.
	 * Example: height 300, totalHeight 240 gives 30 for Center and 60 for Bottom.
	 */
	public int getStartY() {
		int y = 0;
		if (height > totalHeight) {
			// vertical content alignment
			if (contentVerticalAlignment.compareTo("Center") == 0) {
				y = y + (height - totalHeight) / 2;
			} else if (contentVerticalAlignment.compareTo("Bottom") == 0) {
				y = y + height - totalHeight;
			}
		}
		return y;
	}

	/**
	 * Preview draws the real rows; design mode draws the template repeated over the item's area.
	 */
	public void paint(Graphics g, int relX, int relY) {
		if (ScreenManager.instance.isPreviewMode) {
			paintPreview(g, relX, relY);
		} else {
			paintDesign(g, relX, relY);
		}
	}

	/**
	 * Draws every visible cell inside a clip reduced by the content margins, then restores the
	 * caller's clip.
	 */
	public void paintPreview(Graphics g, int relX, int relY) {

		super.paint(g, relX, relY);

		int clipX = relX + getPaintPositionX();
		int clipY = relY + getPaintPositionY();
		int clipWidth = width - (marginLeft + marginRight);
		int clipHeight = height - (marginTop + marginBottom);

		// Just save the clip properties
		Rectangle clipBounds = g.getClipBounds();
		int clipStoreX = clipBounds.x;
		int clipStoreY = clipBounds.y;
		int clipStoreWidth = clipBounds.width;
		int clipStoreHeight = clipBounds.height;

		clipItem(g, clipX, clipY, clipWidth, clipHeight);
		int itemSize = items.size();

		// Stored sizes are cleared so groups that are not painted below cannot be hit-tested.
		for (int k = 0; k < itemSize; k++) {
			((TreeGroup) items.elementAt(k)).width = 0;
		}

		// Grid origin: the item's paint position plus the content-block offset. Scroll offsets and
		// margins are applied per cell below.
		int startX = getPaintPositionX() + getStartX();
		int startY = getPaintPositionY() + getStartY();
		int _iStart = startX;
		int _jStart = startY;
		int _i = _iStart;
		int _j = 0;

		int _itemIndex;

		// _i walks rows and _j walks columns, over the whole grid from calculateTotalSize, not
		// only the visible part.
		for (_i = 0; _i < rowSize; _i++) {
			for (_j = 0; _j < columnSize; _j++) {

				try {

					int _itemPositionX = _iStart + _j * (cellW + cellSpaceW) - relativeX + marginLeft;
					int _itemPositionY = _jStart + _i * (cellH + cellSpaceH) - relativeY + marginTop;

					// do not show if item is out of scrollable area
					if (_itemPositionY > -cellH && (_itemPositionY - startY) < (this.getHeight() + cellH) && _itemPositionX > -cellW && (_itemPositionX - startX) < (this.getWidth() + cellW)) {
						// Vertical grids are filled row by row and horizontal grids column by
						// column. Example with rowSize 3 and columnSize 4: the cell at row 1,
						// column 2 is item 1*4+2=6 vertically but 2*3+1=7 horizontally.
						_itemIndex = _i * columnSize + _j;

						if (thumbDirection.compareTo(HORIZONTAL) == 0) {
							_itemIndex = _j * rowSize + _i;
						}

						// In a partly filled last row or column the index passes the end of items.
						// elementAt then throws, the catch below swallows it, and that cell stays
						// empty.
						TreeGroup _currentGroup = (TreeGroup) items.elementAt(_itemIndex);

						// The stored position and size are what getPressedItemIndex hit-tests
						// against on the next tap.
						_currentGroup.positionX = _itemPositionX;
						_currentGroup.positionY = _itemPositionY;
						_currentGroup.width = cellW;
						_currentGroup.height = cellH;

						// set tableRow and focus property to activeGroup
						activeGroup.loadWithTableRow(_currentGroup.tableRow);
						activeGroup.focused = _currentGroup.focused;
						if (focusedGroup == null) {
							if ((focusedGroupIndex == _itemIndex) && keepSelection) {
								activeGroup.focused = true;
							}
						}

						// position of the activeGroup
						activeGroup.positionX = _itemPositionX;
						activeGroup.positionY = _itemPositionY;
						activeGroup.paint(g, relX, relY, cellW, cellH);
					}
				} catch (Exception e) {
				}
			}
		}

		// Restores the clip saved before the loop.
		g.setClip(clipStoreX, clipStoreY, clipStoreWidth, clipStoreHeight);

		paintRelativeLayoutLines(g, relX, relY);

	}

	/**
	 * Design-time drawing: the template's normal page is painted in every cell that fits the
	 * visible area, independent of any data. The page sizes are saved first and restored at the
	 * end, because setNewSize changes them for drawing.
	 */
	public void paintDesign(Graphics g, int relX, int relY) {

		int startX = 0;
		int startY = 0;
		TreeGroup _normalPageGroup = designGroup;

		calculateCellSize();

		// These dimension strings are written back with setSize after drawing.
		String _wnormal = designGroup.normalPage.getRightMarginHorizontal();
		String _hnormal = designGroup.normalPage.getBottomMarginVertical();
		String _wSelected = designGroup.selectedPage.getRightMarginHorizontal();
		String _hSelected = designGroup.selectedPage.getBottomMarginVertical();

		int _bgMarginLeft = AppController.instance.parseDimension(bgMarginLeft);
		int _bgMarginRight = AppController.instance.parseDimension(bgMarginRight);
		int _bgMarginTop = AppController.instance.parseDimension(bgMarginTop);
		int _bgMarginBottom = AppController.instance.parseDimension(bgMarginBottom);

		int itemDefaultStartX = getPaintPositionX();
		int itemDefaultStartY = getPaintPositionY();

		// The clip here uses the background margins, whereas paintPreview uses the content
		// margins.
		int clipX = relX + getPaintPositionX() + _bgMarginLeft;
		int clipY = relY + getPaintPositionY() + _bgMarginTop;
		int clipWidth = width - (_bgMarginLeft + _bgMarginRight);
		int clipHeight = height - (_bgMarginTop + _bgMarginBottom);

		clipItem(g, clipX, clipY, clipWidth, clipHeight);

		// Vertical mode takes cellCount columns and enough rows to cover the height plus one for a
		// partial row. Example: height 200, no background margins, cellH 50, cellSpaceH 10 gives
		// 200/60+1=4 rows.
		if (thumbDirection.compareTo(VERTICAL) == 0) {
			columnSize = cellCount;

			// With cellCount 0 a single column is drawn and placed by the content alignment.
			if (columnSize == 0) {
				columnSize = 1;
				// horizontal content alignment
				if (contentHorizantalAlignment.compareTo("Center") == 0) {
					itemDefaultStartX = itemDefaultStartX + (width - cellW - _bgMarginRight - _bgMarginLeft) / 2;
				} else if (contentHorizantalAlignment.compareTo("Right") == 0) {
					itemDefaultStartX = itemDefaultStartX + width - cellW - _bgMarginRight - _bgMarginLeft;
				}
			}

			if ((cellH + cellSpaceH) != 0) {
				rowSize = (height - (_bgMarginTop + _bgMarginBottom)) / (cellH + cellSpaceH) + 1;

			} else {
				rowSize = 0;
			}

		} else {
			// Horizontal mode mirrors the vertical case: cellCount rows and enough columns to
			// cover the width plus one.
			rowSize = cellCount;

			if (rowSize == 0) {
				rowSize = 1;
				// vertical content alignment
				if (contentVerticalAlignment.compareTo("Center") == 0) {
					itemDefaultStartY = itemDefaultStartY + (height - cellH - _bgMarginTop - _bgMarginBottom) / 2;
				} else if (contentVerticalAlignment.compareTo("Bottom") == 0) {
					itemDefaultStartY = itemDefaultStartY + height - cellH - _bgMarginTop - _bgMarginBottom;
				}
			}
			if ((cellW + cellSpaceW) != 0) {
				columnSize = (width - (_bgMarginLeft + _bgMarginRight)) / (cellW + cellSpaceW) + 1;
			} else {
				columnSize = 0;
			}

		}

		int _tempMarginLeft = 0;
		int _tempMarginRight = 0;

		// Resizes the template's normal page to the cell size so each repeated copy fits its cell.
		_normalPageGroup.normalPage.setNewSize(_tempMarginLeft, _tempMarginRight, cellW, cellH);

		// Focus is dropped so no design cell is drawn as focused.
		if (_normalPageGroup.normalPage.focusedItem != null) {
			_normalPageGroup.normalPage.focusedItem.lostFocus();
		}

		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				try {
					_normalPageGroup.paint(g, relX + (itemDefaultStartX + j * (cellW + cellSpaceW) + _bgMarginLeft), relY + (itemDefaultStartY + i * (cellH + cellSpaceH) + _bgMarginTop), cellW, cellH, _normalPageGroup.normalPage);
				} catch (Exception e) {
				}
			}
		}

		// Puts back the template page sizes saved before drawing.
		designGroup.normalPage.setSize(_wnormal, _hnormal);
		designGroup.selectedPage.setSize(_wSelected, _hSelected);

		// The clip is reset to the whole canvas rather than to the saved clip.
		g.setClip(0, 0, ScreenManager.canvasWidth, ScreenManager.canvasHeight);

		paintRelativeLayoutLines(g, relX, relY);

	}

	public boolean keyPressed(int keyCode) {
		// The focused group sees the key first. Up and down move focus only when the group
		// does not consume the key.
		if (focusedGroup != null && !focusedGroup.keyPressed(keyCode)) {
			// previous group
			if (keyCode == CanvasManager.UPKEY) {
				// At the first group the index -1 is rejected, so focus stays where it is, yet the
				// key is still reported as handled. The same holds past the last group.
				setFocusedGroupByIndex(focusedGroupIndex - 1, true);
				ScreenManager.instance.currentPage.repaint();
				return true;
			} else if (keyCode == CanvasManager.DOWNKEY) {
				// next group
				setFocusedGroupByIndex(focusedGroupIndex + 1, true);
				ScreenManager.instance.currentPage.repaint();
				return true;
			}
			return super.keyPressed(keyCode);
		}

		// This is reached when nothing is focused or the group consumed the key. When nothing is
		// focused, up and down focus the first group.
		if (focusedGroup == null && (keyCode == CanvasManager.UPKEY || keyCode == CanvasManager.DOWNKEY)) {
			setFocusedGroupByIndex(0, true);
		}
		// The result depends only on whether a group is focused, not on what the superclass
		// returned.
		super.keyPressed(keyCode);
		if (focusedGroup == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A new press starts as a tap until a drag is reported.
	 */
	public boolean pointerPressedPreview(int x, int y) {
		isDragged = false;
		return super.pointerPressedPreview(x, y);
	}

	/**
	 * Movement of three pixels or less is ignored, and the pointer origin is kept, so small moves
	 * add up until one axis passes the threshold. The delta is previous minus current, so dragging
	 * upward raises relativeY and scrolls the content up. setRelativeY and setRelativeX clamp the
	 * result.
	 */
	protected boolean pointerDraggedPreview(int x, int y) {
		isDragged = true;

		int dy = pointerY - y;
		int dx = pointerX - x;

		if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
			if (thumbDirection.compareTo(VERTICAL) == 0) {
				setRelativeY(relativeY + dy);
			} else {
				setRelativeX(relativeX + dx);
			}
			repaint();
			setPointer(x, y);
		}
		return false;
	}

	/**
	 * Acts only when the superclass accepts the release. After a drag, focus snaps to the nearest
	 * cell if indicatorEnable is set. After a tap, focus moves to the hit cell, and the tap is
	 * passed to the template page at coordinates relative to the focused cell. ON_ITEM_SELECTED
	 * fires only when that page does not handle it.
	 */
	public boolean pointerReleased(int x, int y) {

		boolean returnValue = super.pointerReleased(x, y);

		if (returnValue) {

			if (isDragged) {
				if (indicatorEnable) {
					int index = getNearestItemIndex();

					setFocusedGroupByIndex(index, true);
				}

			} else {

				if (items != null && items.size() > 0) {
					// A tap that misses every cell yields -1, which leaves focus unchanged, so the
					// tap is then passed relative to the previously focused cell.
					int index = getPressedItemIndex(x, y);

					setFocusedGroupByIndex(index, true);
					boolean isGroupPageTouchSuccesful = false;
					if (designGroup != null && focusedGroup != null) {
						int absoluteX = focusedGroup.page.originX + focusedGroup.getPositionX() + getRalativeLayoutPositionX();
						int absoluteY = focusedGroup.page.originY + focusedGroup.getPositionY() + getRalativeLayoutPositionY();
						isGroupPageTouchSuccesful = designGroup.normalPage.pointerReleased(x - absoluteX, y - absoluteY);
					}

					if (!isGroupPageTouchSuccesful) {
						performEvent(Event.ON_ITEM_SELECTED);
					}

				}
			}
		}
		return returnValue;
	}

	/**
	 * Returns the first index of the row or column nearest the scroll offset. Example, Top with
	 * relativeY 130, marginTop 5, cellH 50, cellSpaceH 10, columnSize 2: (130-5+25)/60=2 rows, so
	 * index 4. Returns -1 when either cell dimension is 0 or no alignment matches.
	 */
	public int getNearestItemIndex() {

		if (cellH != 0 && cellW != 0) {

			if (thumbDirection.compareTo(VERTICAL) == 0) {
				// align Top
				if (verticalAlignment.compareTo("Top") == 0) {
					return (relativeY - marginTop + cellH / 2) / (cellH + cellSpaceH) * columnSize;
				} else if (verticalAlignment.compareTo("Bottom") == 0) {
					return (relativeY - marginTop + height - cellH / 2) / (cellH + cellSpaceH) * columnSize;
				} else if (verticalAlignment.compareTo("Center") == 0) {
					return (relativeY - marginTop + height / 2) / (cellH + cellSpaceH) * columnSize;
				}

			} else {
				// align left
				if (horizantalAlignment.compareTo("Left") == 0) {
					return (relativeX - marginLeft + cellW / 2) / (cellW + cellSpaceW) * rowSize;
				} else if (horizantalAlignment.compareTo("Right") == 0) {
					return (relativeX - marginLeft + width - cellW / 2) / (cellW + cellSpaceW) * rowSize;
				} else if (horizantalAlignment.compareTo("Center") == 0) {
					return (relativeX - marginLeft + width / 2) / (cellW + cellSpaceW) * rowSize;
				}

			}
		}

		return -1;
	}

	/**
	 * Hit-tests against the positions stored by the last paintPreview, converted to screen
	 * coordinates by adding the page origin and layout offset. Groups not painted have width 0 and
	 * are skipped. Returns the first match, or -1.
	 */
	public int getPressedItemIndex(int x, int y) {

		int itemSize = items.size();

		for (int i = 0; i < itemSize; i++) {
			TreeGroup _curder = (TreeGroup) items.elementAt(i);
			if (_curder.width > 0 && _curder.isPointed(x, y, _curder.positionX + page.originX + getRalativeLayoutPositionX(), _curder.positionY + page.originY + getRalativeLayoutPositionY(), _curder.width, _curder.height)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the content-block offset and clamps to 0..totalWidth-width. Example: totalWidth 300
	 * and width 240 allow offsets 0 to 60; when the content fits, the offset is 0.
	 */
	public void setRelativeX(int _relativeX) {
		int _destX = _relativeX - getStartX();
		if (_destX < 0) {
			_destX = 0;
		} else if (_destX > (totalWidth - width)) {
			if (totalWidth - width > 0) {
				_destX = totalWidth - width;
			} else {
				_destX = 0;
			}
		}

		this.relativeX = _destX;
	}

	/**
	 * Same clamping on the vertical axis, against totalHeight-height.
	 */
	public void setRelativeY(int _relativeY) {
		int _destY = _relativeY - getStartY();
		if (_destY < 0) {
			_destY = 0;
		} else if (_destY > (totalHeight - height)) {
			if (totalHeight - height > 0) {
				_destY = totalHeight - height;
			} else {
				_destY = 0;
			}
		}

		this.relativeY = _destY;
	}

	/**
	 * Fits as many cells as possible across the non-scrolling axis, then takes enough lines to
	 * hold every item. Example, vertical with paint width 230, cellW 100, cellSpaceW 20: 2
	 * columns, since 2*100+20=220 fits; with 5 items, 5/2=2 plus 1 for the remainder gives 3 rows.
	 * The spacing check removes at most one column.
	 */
	public void calculateTotalSize() {

		calculateCellSize();

		// Defaults used if a division below throws: a zero cell size or a zero line count raises
		// ArithmeticException, which is caught, leaving whatever was already set.
		columnSize = 2;
		rowSize = 2;

		if (thumbDirection.compareTo(VERTICAL) == 0) {

			try {
				int paintWidth = getWidth() - (marginLeft + marginRight);
				columnSize = paintWidth / (cellW);
				if ((columnSize * cellW + (columnSize - 1) * cellSpaceW) > paintWidth) {
					columnSize--;
				}
				rowSize = (items.size()) / columnSize;
				if (((items.size()) % columnSize) > 0) {
					rowSize++;
				}
			} catch (Exception e) {
			}

		} else {
			try {
				int paintHeight = getHeight() - (marginTop + marginBottom);
				rowSize = paintHeight / (cellH);
				if ((rowSize * cellH + (rowSize - 1) * cellSpaceH) > paintHeight) {
					rowSize--;
				}
				columnSize = (items.size()) / rowSize;

				if (((items.size()) % rowSize) > 0) {
					columnSize++;
				}
			} catch (Exception e) {
			}

		}

		// Total size is cells plus margins plus the gaps between cells. Example: 3 rows of height
		// 50 with gap 10 and margins 5+5 give 3*50+10+2*10=180.
		totalWidth = columnSize * cellW + (marginLeft + marginRight) + (columnSize - 1) * cellSpaceW;
		totalHeight = rowSize * cellH + (marginTop + marginBottom) + (rowSize - 1) * cellSpaceH;

		// Keeps the painting group's pages at the current cell size.
		if (activeGroup != null) {
			activeGroup.normalPage.setNewSize(0, 0, cellW, cellH);
			activeGroup.selectedPage.setNewSize(0, 0, cellW, cellH);
		}

	}

	// group properties
	public void calculateCellSize() {
		if (designGroup == null)
			return;

		// calculate Margins
		marginLeft = AppController.instance.parseDimension(contentMarginLeft);
		marginRight = AppController.instance.parseDimension(contentMarginRight);
		marginTop = AppController.instance.parseDimension(contentMarginTop);
		marginBottom = AppController.instance.parseDimension(contentMarginBottom);

		// calculate Cell space
		cellSpaceW = AppController.instance.parseDimension(cellSpaceWidth);
		cellSpaceH = AppController.instance.parseDimension(cellSpaceHeight);

		if (cellCount == 0) {
			cellW = AppController.instance.parseDimension(designGroup.normalPage.getRightMarginHorizontal());
			cellH = AppController.instance.parseDimension(designGroup.normalPage.getBottomMarginVertical());

		} else {
			if (thumbDirection.compareTo(VERTICAL) == 0) {
				int _paintWidth = getPaintWidth();

				cellW = (_paintWidth - ((marginLeft + marginRight) + (cellCount - 1) * cellSpaceW)) / cellCount;
				cellH = AppController.instance.parseDimension(designGroup.normalPage.getBottomMarginVertical());
			} else {
				int _paintHeight = getPaintHeight() - (marginTop + marginBottom);

				cellW = AppController.instance.parseDimension(designGroup.normalPage.getRightMarginHorizontal());

				cellH = (_paintHeight - ((cellCount - 1) * cellSpaceH)) / cellCount;
			}
		}

	}

	/**
	 * Binds the page and each of its items to this item's data source, or to -1 when none is set,
	 * and marks each item as a sub-object.
	 */
	public void setDatasourceToAllItems(Page _normalPage) {
		int id = -1;
		if (getDataSource() != null) {
			id = getDataSource().id;
		}

		_normalPage.setDataSourceId(id);

		Vector _itemList = _normalPage.itemList;

		if (_itemList != null) {
			ItemBase ItemBase;
			for (int i = 0; i < _itemList.size(); i++) {
				ItemBase = (ItemBase) _itemList.elementAt(i);
				ItemBase.setDataSourceId(id);
				ItemBase.isSubObject = true;
			}
		}
	}

	/**
	 * Returns the first group whose id matches, or null.
	 */
	public TreeGroup getGroup(int id) {
		TreeGroup _group = null;
		for (int i = 0; i < items.size(); i++) {
			_group = (TreeGroup) items.elementAt(i);
			if (_group.id == id)
				return _group;
		}
		return null;
	}

	/**
	 * Returns null for any index outside the list instead of throwing.
	 */
	public TreeGroup getGroupByIndex(int index) {
		if (index >= 0 && index < items.size()) {
			return (TreeGroup) items.elementAt(index);
		}
		return null;
	}

	/**
	 * Returns focused group index
	 * 
	 * @return Focused group index
	 */
	public int getFocusedGroupIndex() {
		if (focusedGroup == null)
			return -1;
		return focusedGroupIndex;
	}

	/**
	 * Builds a full OBJ element: identity attributes first, then position, properties, events,
	 * data-source fields and the template's layout and data. The element is attached to elem
	 * before its children are added. Name and Description both come from toString.
	 */
	public Element createXML(Document document, Element elem) {

		Element objectElement = document.createElement("OBJ");

		objectElement.setAttribute("Id", getId() + "");
		objectElement.setAttribute("Value", getValue() + "");
		objectElement.setAttribute("Name", this.toString() + "");
		objectElement.setAttribute("Type", getType() + "");
		objectElement.setAttribute("Description", this.toString() + "");

		relativeLayout = getRelativeLayout();
		// -1 marks an item without a relative layout.
		if (relativeLayout != null)
			objectElement.setAttribute("RelativeLayoutId", relativeLayout.id + "");
		else {
			objectElement.setAttribute("RelativeLayoutId", "-1");
		}

		elem.appendChild(objectElement);

		// create position data
		createPositionXML(document, objectElement);

		// create properties data
		createPropertiesXML(document, objectElement);

		// create events data
		createEventsXML(document, objectElement);

		// create Datasource table fields
		createDataSourceXML(document, objectElement);

		// create sub ObjectElement data - relative layout
		createSubObjectsLayoutXML(document, objectElement, "SUBOBJECTSLAYOUT");

		// create sub ObjectElement data
		createSubObjectsDataXML(document, objectElement, "SUBOBJECTSDATA");

		return objectElement;
	}

	/**
	 * Adds the template's sub-object data under a SUBOBJECTS element to the element the superclass
	 * builds.
	 */
	public Element createDataXML(Document document, Element elem) {

		Element newChildElement = super.createDataXML(document, elem);

		// create sub ObjectElement data
		createSubObjectsDataXML(document, newChildElement, "SUBOBJECTS");

		return newChildElement;
	}

	/**
	 * Wraps the template group's sub-object data in an element named by tagName. createXML passes
	 * SUBOBJECTSDATA and createDataXML passes SUBOBJECTS.
	 */
	public void createSubObjectsDataXML(Document document, Element _childElement, String tagName) {

		Element subObjectElements = document.createElement(tagName);

		designGroup.createSubObjectsDataXML(document, subObjectElements);

		_childElement.appendChild(subObjectElements);
	}

	/**
	 * Expects every child node to carry an Id attribute. The id is mapped through the id
	 * generator, then looked up in the normal page's items, the selected page's items and finally
	 * the two pages themselves. Nodes that match nothing are skipped. Relation ids of both pages
	 * are refreshed once all nodes are read.
	 */
	public void readSubObjectsDataXML(Node node) {

		NodeList childNodes = node.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {

			Node _objNode = childNodes.item(i);
			NamedNodeMap obj_attr = _objNode.getAttributes();

			int idex = Integer.parseInt(obj_attr.getNamedItem("Id").getNodeValue());

			int itemId = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM, idex);

			String itemDescription = null;
			ItemBase readingObj = null;

			// search in normal page
			readingObj = designGroup.normalPage.getItem(itemId);

			// search in selected page
			if (readingObj == null) {
				readingObj = designGroup.selectedPage.getItem(itemId);
			}

			// search in page it self
			if (readingObj == null) {
				if (designGroup.normalPage.getId() == itemId) {
					readingObj = designGroup.normalPage;
				} else if (designGroup.selectedPage.getId() == itemId) {
					readingObj = designGroup.selectedPage;
				}
			}

			if (readingObj != null) {
				// Matched objects also take this item's data source id after their data is read.
				readingObj.readDataXML(_objNode);
				readingObj.setDataSourceId(dataSourceId);

			}
		}

		designGroup.normalPage.refreshRelationItemIds();
		designGroup.selectedPage.refreshRelationItemIds();

	}

	/**
	 * Adds the template's layout under SUBOBJECTS to the element the superclass builds.
	 */
	public Element createLayoutXML(Document document, Element elem) {

		Element objectElement = super.createLayoutXML(document, elem);

		// create sub ObjectElement data
		createSubObjectsLayoutXML(document, objectElement, "SUBOBJECTS");

		return objectElement;
	}

	public void createSubObjectsLayoutXML(Document document, Element _childElement, String tagName) {

		Element subObjectElements = document.createElement(tagName);

		designGroup.createSubObjectsLayoutXML(document, subObjectElements);

		_childElement.appendChild(subObjectElements);
	}

	/**
	 * Each child needs Id, Name, RelativeLayoutId and Type attributes. SubObjectMode picks the
	 * target: Normal or Selected creates an item in that page, while NormalPage or SelectedPage
	 * overwrites the page's own id and layout. A missing mode reads as "" and does nothing.
	 * Relation ids are refreshed after all children are read.
	 */
	public void readSubObjectsLayoutXML(Node node) {

		NodeList childNodes = node.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {

			Node _objNode = childNodes.item(i);
			NamedNodeMap obj_attr = _objNode.getAttributes();
			int idex = Integer.parseInt(obj_attr.getNamedItem("Id").getNodeValue());
			String name = obj_attr.getNamedItem("Name").getNodeValue();

			int relativeLayoutId = Integer.parseInt(obj_attr.getNamedItem("RelativeLayoutId").getNodeValue());

			String objectType = obj_attr.getNamedItem("Type").getNodeValue();

			String subObjMode = "";
			if (obj_attr.getNamedItem("SubObjectMode") != null) {
				subObjMode = obj_attr.getNamedItem("SubObjectMode").getNodeValue();

			}

			ItemBase readingObj = null;

			if (subObjMode.compareTo("Normal") == 0) {
				readingObj = designGroup.normalPage.initAndAddObject(idex, objectType, _objNode);
			} else if (subObjMode.compareTo("Selected") == 0) {
				readingObj = designGroup.selectedPage.initAndAddObject(idex, objectType, _objNode);
			} else if (subObjMode.compareTo("NormalPage") == 0) {
				designGroup.normalPage.id = idex;

				designGroup.normalPage.readLayoutXML(_objNode);
				designGroup.reCalculatetActivePage(designGroup.normalPage);

			} else if (subObjMode.compareTo("SelectedPage") == 0) {
				designGroup.selectedPage.id = idex;

				designGroup.selectedPage.readLayoutXML(_objNode);
				designGroup.reCalculatetActivePage(designGroup.selectedPage);
			}

			// creating normal page item and sub items
			if (readingObj != null && readingObj.relativeLayout != null) {
				readingObj.setRelativeLayoutId(relativeLayoutId);
				readingObj.setDescription(name);
				readingObj.readLayoutXML(_objNode);
			}
		}

		designGroup.normalPage.refreshRelationItemIds();
		designGroup.selectedPage.refreshRelationItemIds();

	}

	/**
	 * Writes only values that differ from the defaults. readPropertiesXML therefore relies on the
	 * field initializers for anything absent.
	 */
	public Element createPropertiesXML(Document document, Element elem) {

		Element propertiesElement = super.createPropertiesXML(document, elem);
		Element propertyElement = null;

		if (thumbDirection.compareTo(VERTICAL) != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_THUMB_DIRECTION);
			propertyElement.setAttribute("Value", thumbDirection + "");
			propertiesElement.appendChild(propertyElement);
		}

		if (contentMarginTop.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_MARGIN_TOP);
			propertyElement.setAttribute("Value", contentMarginTop);
			propertiesElement.appendChild(propertyElement);
		}

		if (contentMarginBottom.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_MARGIN_BOTTOM);
			propertyElement.setAttribute("Value", contentMarginBottom);
			propertiesElement.appendChild(propertyElement);
		}

		if (contentMarginLeft.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_MARGIN_LEFT);
			propertyElement.setAttribute("Value", contentMarginLeft);
			propertiesElement.appendChild(propertyElement);
		}

		if (contentMarginRight.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_MARGIN_RIGHT);
			propertyElement.setAttribute("Value", contentMarginRight);
			propertiesElement.appendChild(propertyElement);
		}

		if (cellSpaceWidth.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_CELL_SPACE_WIDTH);
			propertyElement.setAttribute("Value", cellSpaceWidth);
			propertiesElement.appendChild(propertyElement);
		}

		if (cellSpaceHeight.compareTo("0") != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_CELL_SPACE_HEIGHT);
			propertyElement.setAttribute("Value", cellSpaceHeight);
			propertiesElement.appendChild(propertyElement);
		}

		if (cellCount != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_CELL_COUNT);
			propertyElement.setAttribute("Value", cellCount + "");
			propertiesElement.appendChild(propertyElement);
		}

		// maxItemSize is written only together with a nonzero pagingSize.
		if (pagingSize != 0) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_PAGING_SIZE);
			propertyElement.setAttribute("Value", pagingSize + "");
			propertiesElement.appendChild(propertyElement);

			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_MAX_ITEM_SIZE);
			propertyElement.setAttribute("Value", maxItemSize + "");
			propertiesElement.appendChild(propertyElement);
		}

		if (verticalAlignment != "Top") {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_VERTICAL_ALIGNMENT);
			propertyElement.setAttribute("Value", verticalAlignment + "");
			propertiesElement.appendChild(propertyElement);
		}
		if (horizantalAlignment != "Left") {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_HORIZONTAL_ALIGNMENT);
			propertyElement.setAttribute("Value", horizantalAlignment + "");
			propertiesElement.appendChild(propertyElement);

		}

		if (contentVerticalAlignment != "Top") {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_CONTENT_VERTICAL_ALIGNMENT);
			propertyElement.setAttribute("Value", contentVerticalAlignment + "");
			propertiesElement.appendChild(propertyElement);
		}
		if (contentHorizantalAlignment != "Left") {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT);
			propertyElement.setAttribute("Value", contentHorizantalAlignment + "");
			propertiesElement.appendChild(propertyElement);

		}
		if (!indicatorEnable) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_INDICATOR_ENABLE);
			propertyElement.setAttribute("Value", indicatorEnable + "");
			propertiesElement.appendChild(propertyElement);
		}
		if (!scrollBarVisible) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_SCROLLBAR_VISIBLE);
			propertyElement.setAttribute("Value", scrollBarVisible + "");
			propertiesElement.appendChild(propertyElement);
		}
		if (paging) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_PAGING);
			propertyElement.setAttribute("Value", paging + "");
			propertiesElement.appendChild(propertyElement);
		}

		if (keepSelection) {
			propertyElement = document.createElement("PROPERTY");
			propertyElement.setAttribute("Name", PROPERTY_KEEP_SELECTION);
			propertyElement.setAttribute("Value", keepSelection + "");
			propertiesElement.appendChild(propertyElement);
		}

		return propertiesElement;
	}

	/**
	 * Each PROPERTY node goes to the superclass first and is then matched against this item's own
	 * names. Numeric values are parsed with Integer.parseInt, and a NumberFormatException is not
	 * caught here. Sizes are recomputed once every property has been read.
	 */
	public void readPropertiesXML(Node node) {
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {

			Node _objNode = childNodes.item(i);
			if (_objNode.getNodeName().compareTo("PROPERTY") == 0) {

				NamedNodeMap obj_attr = _objNode.getAttributes();
				String name = obj_attr.getNamedItem("Name").getNodeValue();
				String value = obj_attr.getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(_objNode);

				if (name.compareTo(PROPERTY_THUMB_DIRECTION) == 0) {
					this.thumbDirection = value;
				} else if (name.compareTo(PROPERTY_MARGIN_TOP) == 0) {
					this.contentMarginTop = value;
				} else if (name.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
					this.contentMarginBottom = value;
				} else if (name.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
					this.contentMarginLeft = value;
				} else if (name.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
					this.contentMarginRight = value;
				} else if (name.compareTo(PROPERTY_CELL_SPACE_WIDTH) == 0) {
					this.cellSpaceWidth = value;
				} else if (name.compareTo(PROPERTY_CELL_SPACE_HEIGHT) == 0) {
					this.cellSpaceHeight = value;
				} else if (name.compareTo(PROPERTY_CELL_COUNT) == 0) {
					this.cellCount = Integer.parseInt(value);
				} else if (name.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
					this.verticalAlignment = value;
				} else if (name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
					this.horizantalAlignment = value;
				} else if (name.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT) == 0) {
					this.contentVerticalAlignment = value;
				} else if (name.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT) == 0) {
					this.contentHorizantalAlignment = value;
				} else if (name.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
					this.indicatorEnable = Boolean.parseBoolean(value);
				} else if (name.compareTo(PROPERTY_SCROLLBAR_VISIBLE) == 0) {
					this.scrollBarVisible = Boolean.parseBoolean(value);
				} else if (name.compareTo(PROPERTY_PAGING) == 0) {
					this.paging = Boolean.parseBoolean(value);
				} else if (name.compareTo(PROPERTY_KEEP_SELECTION) == 0) {
					this.keepSelection = Boolean.parseBoolean(value);
				} else if (name.compareTo(PROPERTY_PAGING_SIZE) == 0) {
					this.pagingSize = Integer.parseInt(value);
				} else if (name.compareTo(PROPERTY_MAX_ITEM_SIZE) == 0) {
					this.maxItemSize = Integer.parseInt(value);
				}
			}
		}
		calculateTotalSize();
	}

	/**
	 * The superclass handles the name first. If that changes the data source id, focus index and
	 * scroll are moved to the inherited seek value. Names the superclass does not handle are
	 * matched here; the result is true when one is handled.
	 */
	public boolean setPropertyValue(String name, String value) {
		int oldDatasourceId = dataSourceId;

		boolean nameControl = super.setPropertyValue(name, value);

		if (name.compareTo(PROPERTY_DATASOURCE_ID) == 0) {
			if (oldDatasourceId != dataSourceId) {
				focusedGroupIndex = seek;
				animateSelectedItem();
			}
		}

		if (!nameControl) {

			if (name.compareTo(PROPERTY_SELECTED_INDEX) == 0) {

				// An unparsable index is swallowed and still reports success.
				try {
					int index = Integer.parseInt(value);
					setFocusedGroupByIndex(index, true);
				} catch (Exception e) {
				}
				return true;

			} else if (name.startsWith(PROPERTY_SELECTED_TABLEROW)) {

				String[] val = AppController.instance.splitString(name, '|');
				if (val.length == 2) {
					int size = items.size();
					for (int i = 0; i < size; i++) {
						TreeGroup element = (TreeGroup) items.elementAt(i);
						if (element != null && element.tableRow != null) {
							String rowValue = element.tableRow.getCellWithColumName(val[1]);

							if (rowValue != null && value != null) {
								if (rowValue.compareTo(value) == 0) {
									setFocusedGroupByIndex(i, true);
									return true;
								}
							}

						}
					}
				}
				return false;

			} else if (name.compareTo(PROPERTY_THUMB_DIRECTION) == 0) {
				this.thumbDirection = value;
			} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_TOP) == 0) {
				this.contentMarginTop = value;
			} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_BOTTOM) == 0) {
				this.contentMarginBottom = value;
			} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_LEFT) == 0) {
				this.contentMarginLeft = value;
			} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_RIGHT) == 0) {
				this.contentMarginRight = value;
			} else if (name.compareTo(PROPERTY_CELL_SPACE_WIDTH) == 0) {
				this.cellSpaceWidth = value;
			} else if (name.compareTo(PROPERTY_CELL_SPACE_HEIGHT) == 0) {
				this.cellSpaceHeight = value;
			} else if (name.compareTo(PROPERTY_CELL_COUNT) == 0) {
				this.cellCount = Integer.parseInt(value);
			} else if (name.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				this.verticalAlignment = value;
			} else if (name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				this.horizantalAlignment = value;
			} else if (name.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT) == 0) {
				this.contentVerticalAlignment = value;
			} else if (name.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT) == 0) {
				this.contentHorizantalAlignment = value;
			} else if (name.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
				this.indicatorEnable = Boolean.parseBoolean(value);
			} else if (name.compareTo(PROPERTY_SCROLLBAR_VISIBLE) == 0) {
				this.scrollBarVisible = Boolean.parseBoolean(value);
			} else if (name.compareTo(PROPERTY_PAGING) == 0) {
				this.paging = Boolean.parseBoolean(value);
			} else if (name.compareTo(PROPERTY_KEEP_SELECTION) == 0) {
				this.keepSelection = Boolean.parseBoolean(value);
			} else if (name.compareTo(PROPERTY_PAGING_SIZE) == 0) {
				this.pagingSize = Integer.parseInt(value);
			} else if (name.compareTo(PROPERTY_MAX_ITEM_SIZE) == 0) {
				this.maxItemSize = Integer.parseInt(value);
			} else {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Before reading, the data source seek is set to the focused index, which is -1 when nothing
	 * is focused. Only names the superclass returns null for are answered here.
	 */
	public String getPropertyValue(String name) {
		this.setDataSourceSeek(getFocusedGroupIndex());

		String value = super.getPropertyValue(name);

		if (value == null) {
			if (name != null) {
				if (name.compareTo(PROPERTY_SELECTED_INDEX) == 0) {
					return getFocusedGroupIndex() + "";

				} else if (name.startsWith(PROPERTY_SELECTED_TABLEROW)) {

					TableRow rowToQuery = null;
					if (focusedGroup != null) {
						rowToQuery = focusedGroup.tableRow;
					} else {
						TreeGroup _firstGroup = getFirstGroup();
						if (_firstGroup != null) {
							rowToQuery = _firstGroup.tableRow;
						}
					}

					if (rowToQuery != null) {
						String[] val = AppController.instance.splitString(name, '|');

						if (val.length == 2) {
							return rowToQuery.getCellWithColumName(val[1]);
						}
					}

				} else if (name.startsWith(PROPERTY_PAGING_INDEX)) {

					// The zero-based page of the current row. Example: row index 23 with
					// pagingSize 10 gives "2". Any exception, such as no data source or a
					// pagingSize of 0, gives "0".
					try {
						return (getDataSource().getRowIndex() / pagingSize) + "";
					} catch (Exception e) {
						return "0";
					}

				} else if (name.compareTo(PROPERTY_THUMB_DIRECTION) == 0) {
					return thumbDirection;
				} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_TOP) == 0) {
					return contentMarginTop;
				} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_BOTTOM) == 0) {
					return contentMarginBottom;
				} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_LEFT) == 0) {
					return contentMarginLeft;
				} else if (name.compareTo(PROPERTY_CONTENT_MARGIN_RIGHT) == 0) {
					return contentMarginRight;
				} else if (name.compareTo(PROPERTY_CELL_SPACE_WIDTH) == 0) {
					return cellSpaceWidth;
				} else if (name.compareTo(PROPERTY_CELL_SPACE_HEIGHT) == 0) {
					return cellSpaceHeight;
				} else if (name.compareTo(PROPERTY_CELL_COUNT) == 0) {
					return cellCount + "";
				} else if (name.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
					return verticalAlignment;
				} else if (name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
					return horizantalAlignment;
				} else if (name.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT) == 0) {
					return contentVerticalAlignment;
				} else if (name.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT) == 0) {
					return contentHorizantalAlignment;
				} else if (name.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
					return indicatorEnable + "";
				} else if (name.compareTo(PROPERTY_SCROLLBAR_VISIBLE) == 0) {
					return scrollBarVisible + "";
				} else if (name.compareTo(PROPERTY_PAGING) == 0) {
					return paging + "";
				} else if (name.compareTo(PROPERTY_KEEP_SELECTION) == 0) {
					return keepSelection + "";
				} else if (name.compareTo(PROPERTY_PAGING_SIZE) == 0) {
					return pagingSize + "";
				} else if (name.compareTo(PROPERTY_MAX_ITEM_SIZE) == 0) {
					return maxItemSize + "";
				}
			}

		}

		return value;
	}

	/**
	 * When this item's own color is Color.WHITE, the template group's color is used instead.
	 */
	public Color getTreeBgColor() {
		Color color = super.getTreeBgColor();

		if (color == Color.WHITE && designGroup != null) {
			return designGroup.getTreeBgColor();
		}

		return color;
	}

	/**
	 * Adds the selection and paging properties this item answers in getPropertyValue and
	 * setPropertyValue.
	 */
	public void initPropertyList() {
		super.initPropertyList();

		propertyList.add(PROPERTY_SELECTED_INDEX);
		propertyList.add(PROPERTY_SELECTED_TABLEROW);
		propertyList.add(PROPERTY_PAGING_INDEX);
		propertyList.add(PROPERTY_PAGING_SIZE);
		propertyList.add(PROPERTY_MAX_ITEM_SIZE);

	}

	/**
	 * Registers the two events that focus changes fire: ON_ITEM_SELECTED from taps and id focus,
	 * and ON_CHANGE from index focus.
	 */
	public void initEvents() {
		super.initEvents();
		Event itemSelectedEvent = new Event(Event.ON_ITEM_SELECTED);
		events.add(itemSelectedEvent);

		Event onChangeEvent = new Event(Event.ON_CHANGE);
		events.add(onChangeEvent);

	}

	/**
	 * Wraps to the rest of the page width from the item's left edge.
	 */
	public int getWrapContentWidth() {
		return page.getWidth() - positionX;
	}

	/**
	 * Wraps to the content height, capped at the space left below the item on the page.
	 */
	public int getWrapContentHeight() {
		if (totalHeight > (page.getHeight() - positionY)) {
			return (page.getHeight() - positionY);

		} else {
			return totalHeight;
		}
	}

	/**
	 * Each tick moves the offset one step and snaps it to the target once it reaches or passes it,
	 * stopping the timer. Example: a target of 125 with a step of 12 gives 120 after ten ticks,
	 * then 132 on the eleventh, which snaps to 125. A zero step stops the timer at once.
	 */
	public void onTimerRun() {

		if (thumbDirection.compareTo(VERTICAL) == 0) {
			relativeY = relativeY + animDifY;
			if (animDifY < 0) {
				if (relativeY < animFinalY) {
					stopAnimationTimer();
					relativeY = animFinalY;
				}
			} else if (animDifY > 0) {
				if (relativeY >= animFinalY) {
					stopAnimationTimer();
					relativeY = animFinalY;
				}
			} else
				stopAnimationTimer();
		} else {
			relativeX = relativeX + animDifX;
			if (animDifX < 0) {
				if (relativeX < animFinalX) {
					stopAnimationTimer();
					relativeX = animFinalX;
				}
			} else if (animDifX > 0) {
				if (relativeX >= animFinalX) {
					stopAnimationTimer();
					relativeX = animFinalX;
				}
			} else
				stopAnimationTimer();
		}

		repaint();
	}
}
