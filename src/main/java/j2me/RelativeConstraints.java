/*
 * Holds the relative-layout rule for one side of an item (a parent rule, a reference to another
 * item, a percent of another item, wrap-content or custom) and turns it into positions and sizes.
 * A set call stores a rule from a type name, id, margin string, percent and property, then
 * recomputes the item's positionX and positionY through calcPositionX and calcPositionY.
 * calculateVertical and calculateHorizontal work the other way: they choose the rule that best
 * fits where the item already sits. The position and size methods query the referenced item, so
 * the shared resolving flag makes any calculation that comes back to this object skip its
 * reference branch and fall back to the stored value. The vertical flag picks which axis the XML
 * and JSON readers and writers handle, and paintRelations draws the rule as guide lines while the
 * item has focus.
 */
package j2me;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.RelativeLayout;
import j2me.managers.IdCategory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.JsonObject;

/**
 * One object carries fields for both axes, but custom, wrapContent, percentItemId, percent,
 * property, constraintType and targetId are single fields. A set call for either axis therefore
 * clears custom, wrapContent and percentItemId and overwrites the rest.
 */
public class RelativeConstraints {

	/**
	 * The item this rule belongs to. The calculation, set and paint methods dereference it, read
	 * its page, sizes and gone state, and the set calls write its positionX and positionY.
	 */
	public ItemBase item;

	/**
	 * Both flags are checked before every parent or reference rule in the size methods, and custom
	 * also comes first in the position methods. wrapContent has no branch in calcPositionX or
	 * calcPositionY, so there a wrap-content item falls through to whatever other rule is set.
	 */
	public boolean wrapContent = false;
	public boolean custom = false;

	/**
	 * Written by the set calls and the calculate methods. writeXML and toJson do not read it; they
	 * rebuild the type from the flags through getVerticalType or getHorizontalType, while
	 * getVerticalState and getHorizontalState report it as is.
	 */
	public String constraintType = "";
	/**
	 * Fixed in the constructor; it decides which axis writeXML, readXML, toJson and fromJson
	 * handle. The calculation and set methods do not look at it.
	 */
	public boolean vertical = false;

	/**
	 * Id passed to the last set call, -1 when that call had no target; getReferenceId falls back
	 * to it when no reference field is set.
	 */
	public int targetId;

	/**
	 * Id of the item a percent rule measures, -1 when there is none; property names which of its
	 * sizes is used and percent how much, e.g. percent 25 of a Width of 200 gives 50.
	 */
	public int percentItemId = -1;
	public int percent = 0;
	public String property = "";
	
	
	/**
	 * Horizontal rule: after a set or calculate call at most one of these is active, because those
	 * calls clear the rest first. Reference fields hold item ids with -1 meaning unset; the margin
	 * is a dimension string parsed on each use.
	 */
	public boolean alignParentLeft = false;
	public boolean alignParentRight = false;
	public boolean centerHorizontal = false;
	public int toRightOf = -1;
	public int toLeftOf = -1;
	public int below = -1;
	public int above = -1;
	public int alignHorizontalCenter = -1;
	public String horizontalMargin = "0";

	/**
	 * Vertical counterpart of the block above, with the same -1 convention. alignLeft and
	 * alignRight sit in this block but are horizontal references: they are read, set and cleared
	 * together with the horizontal rules.
	 */
	public boolean alignParentTop = false;
	public boolean alignParentBottom = false;
	public boolean centerVertical = false;
	public int alignTop = -1;
	public int alignBottom = -1;
	public int alignLeft = -1;
	public int alignRight = -1;
	public int alignVerticalCenter = -1;
	public String verticalMargin = "0";

	/**
	 * Dash pattern for dashedStroke: 3-unit dashes and 3-unit gaps. Guide lines to a reference use
	 * the dashed stroke, and margin segments use the 2-unit solid one.
	 */
	public static float dashArray[] = {3, 3, 3, 3, 3};
	public static BasicStroke normalStroke = new BasicStroke(2, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER);
	public static BasicStroke dashedStroke = new BasicStroke(3, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 3, dashArray, 0);

	/**
	 * True when itemId is the owner's own id or matches any of the five horizontal reference
	 * fields. percentItemId is not checked, and an itemId of -1 matches any unset field, so -1
	 * returns true whenever one of those fields is unset.
	 */
	public boolean hasHorizontalRelationWith(int itemId) {
		boolean isReference = false;

		if (item.id == itemId)
			isReference = true;
		if (toRightOf == itemId)
			isReference = true;
		if (toLeftOf == itemId)
			isReference = true;
		if (alignLeft == itemId)
			isReference = true;
		if (alignRight == itemId)
			isReference = true;
		if (alignHorizontalCenter == itemId)
			isReference = true;
		
		return isReference;
	}

	/**
	 * Same test over the five vertical reference fields, with the same handling of the owner's own
	 * id and of -1.
	 */
	public boolean hasVerticalRelationWith(int itemId) {
		boolean isReference = false;
		if (item.id == itemId)
			isReference = true;
		if (below == itemId)
			isReference = true;
		if (above == itemId)
			isReference = true;
		if (alignTop == itemId)
			isReference = true;
		if (alignBottom == itemId)
			isReference = true;
		if (alignVerticalCenter == itemId)
			isReference = true;

		return isReference;
	}

	/**
	 * Resets to -1 every reference field of both axes, and percentItemId, that holds itemId;
	 * parent flags, targetId and margins stay. A rule left with no field set is then reported as
	 * CUSTOM by the type getters, unless wrapContent is set, and the position methods keep the
	 * stored position.
	 */
	public void removeRelationsWith(int itemId) {
		if (toRightOf == itemId)
			toRightOf = -1;
		if (toLeftOf == itemId)
			toLeftOf = -1;
		if (alignLeft == itemId)
			alignLeft = -1;
		if (alignRight == itemId)
			alignRight = -1;
		if (alignHorizontalCenter == itemId)
			alignHorizontalCenter = -1;
		if (below == itemId)
			below = -1;
		if (above == itemId)
			above = -1;
		if (alignTop == itemId)
			alignTop = -1;
		if (alignBottom == itemId)
			alignBottom = -1;
		if (alignVerticalCenter == itemId)
			alignVerticalCenter = -1;
		if (percentItemId == itemId)
			percentItemId = -1;
	}

	/**
	 * Passes each set reference id through the id generator's ITEM mapping. Fields at -1 are
	 * skipped, so unset fields stay unset; targetId is left as it is.
	 */
	public void refreshRelationItemId() {
		if (toRightOf != -1)
			toRightOf = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , toRightOf);
		if (toLeftOf != -1)
			toLeftOf = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , toLeftOf);
		if (alignLeft != -1)
			alignLeft = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignLeft);
		if (alignRight != -1)
			alignRight = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignRight);
		if (alignHorizontalCenter != -1)
			alignHorizontalCenter = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignHorizontalCenter);
		if (below != -1)
			below = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , below);
		if (above != -1)
			above = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , above);
		if (alignTop != -1)
			alignTop = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignTop);
		if (alignBottom != -1)
			alignBottom = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignBottom);
		if (alignVerticalCenter != -1)
			alignVerticalCenter = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , alignVerticalCenter);
		if (percentItemId != -1)
			percentItemId = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , percentItemId);
	}

	/**
	 * Only stores the item and the axis. All rules start unset, so the type getters report CUSTOM
	 * until a set, calculate or read call.
	 */
	public RelativeConstraints(ItemBase item, boolean vertical) {
		this.item = item;
		this.vertical = vertical;
	}

	/**
	 * Parsed from the stored string through AppController.parseDimension on every call, so a
	 * change to verticalMargin takes effect on the next calculation.
	 */
	public int getVerticalMargin() {
		return AppController.parseDimension(verticalMargin);
	}

	public int getHorizontalMargin() {
		return AppController.parseDimension(horizontalMargin);
	}

	
	/**
	 * Gives the left edge for the horizontal rule, in the same coordinates as the page's
	 * positionX. Parent rules are measured from the page: with relative width 240, paint width 40,
	 * margin 10 and the page at 0, alignParentRight gives 240 - 40 - 10 = 190 and centerHorizontal
	 * gives 200 / 2 + 10 = 110. Reference rules start from the other item's paint position, so
	 * toRightOf an item at 20 with width 50 and margin 5 gives 75. When no branch sets a value,
	 * item.positionX is returned unchanged.
	 */
	public int calcPositionX() {
		int horizontalMargin = 0;
		// A gone item is placed without its margin, so it sits exactly on the edge of its anchor.
		if (!item.getGone())
			horizontalMargin = getHorizontalMargin();
		int positionX = -1;
		int pageLeft = 0;
		if (item.page != null)
			pageLeft = item.page.positionX;

		ItemBase horizontalItem = getHorizontalRelationItem();

		// Branches are tried in a fixed order: custom beats the parent flags, and those beat any
		// reference. Custom places the item at the margin from the page left, like
		// alignParentLeft.
		if (custom)
			positionX = horizontalMargin + pageLeft;
		else if (alignParentLeft)
			positionX = horizontalMargin + pageLeft;
		else if (alignParentRight)
			positionX = item.getRelativeWidth() - item.getPaintWidth()
					- horizontalMargin + pageLeft;
		else if (centerHorizontal)
			positionX = (item.getRelativeWidth() - item.getPaintWidth()) / 2
					+ horizontalMargin + pageLeft;
		else if (horizontalItem != null && !resolving) {
			// Set before the referenced item is queried. If that item's calculation reaches this
			// object again, the guard in the condition above sends it to the fallback instead of
			// recursing.
			resolving = true;
			if (alignRight != -1)
				positionX = horizontalItem.getPaintPositionX()
						+ horizontalItem.getPaintWidth() - item.getPaintWidth()
						- horizontalMargin;
			else if (alignLeft != -1)
				positionX = horizontalItem.getPaintPositionX()
						+ horizontalMargin;
			else if (alignHorizontalCenter != -1)
				positionX = horizontalItem.getPaintPositionX()
						+ (horizontalItem.getPaintWidth() - item
								.getPaintWidth()) / 2 - horizontalMargin;
			else if (toRightOf != -1)
				positionX = horizontalItem.getPaintPositionX()
						+ horizontalItem.getPaintWidth() + horizontalMargin;
			else if (toLeftOf != -1)
				positionX = horizontalItem.getPaintPositionX()
						- item.getPaintWidth() - horizontalMargin;
			else if (percentItemId != -1)
			{
				// A percent rule ignores the margin and the page offset and uses only the
				// referenced item's Width or Height. Any other property leaves the -1 result, so
				// the stored position is kept. Integer division truncates: 50 percent of 45 gives
				// 2250 / 100 = 22.
				if (property.compareTo("Width")==0)
					positionX = horizontalItem.getPaintWidth()*percent/100;
				else if (property.compareTo("Height")==0)
					positionX = horizontalItem.getPaintHeight()*percent/100;
			}
			
		}
		// Cleared after every call, whichever branch ran.
		resolving = false;

		// -1 stands for no rule applied, so a rule whose arithmetic yields exactly -1 also ends on
		// item.positionX.
		if (positionX != -1)
			return positionX;
		else
			return item.positionX;
	}
	
	// guards the position and size calculations against re-entering through a referenced item
	public boolean resolving = false;
	
	
	/**
	 * Vertical counterpart of calcPositionX, with top and bottom in place of left and right. With
	 * relative height 320, paint height 40, margin 10 and page top 0, alignParentBottom gives 320
	 * - 40 - 10 = 270; below an item at 50 with height 30 and margin 5 gives 85.
	 */
	public int calcPositionY() {
		int verticalMargin = 0;
		if (!item.getGone())
			verticalMargin = getVerticalMargin();
		int positionY = -1;
		int pageTop = 0;
		if (item.page != null)
			pageTop = item.page.positionY;

		ItemBase verticalItem = getVerticalRelationItem();
		

		if (custom)
			positionY = verticalMargin + pageTop;
		else if (alignParentTop)
			positionY = verticalMargin + pageTop;
		else if (alignParentBottom)
			positionY = item.getRelativeHeight() - item.getPaintHeight()
			- verticalMargin + pageTop;
		else if (centerVertical)
			positionY = (item.getRelativeHeight() - item.getPaintHeight()) / 2
			+ verticalMargin + pageTop;
		else if (verticalItem != null && !resolving) {
			resolving = true;			
			// alignTop and alignVerticalCenter subtract the margin from the reference position,
			// while below adds it; alignTop to an item at 50 with margin 5 gives 45.
			if (alignBottom != -1)
				positionY = verticalItem.getPaintPositionY()
				+ verticalItem.getPaintHeight() - item.getPaintHeight()
				- verticalMargin;
			else if (alignTop != -1)
				positionY = verticalItem.getPaintPositionY() - verticalMargin;
			else if (alignVerticalCenter != -1)
				positionY = verticalItem.getPaintPositionY()
				+ (verticalItem.getPaintHeight() - item
						.getPaintHeight()) / 2 - verticalMargin;
			else if (below != -1)
				positionY = verticalItem.getPaintPositionY()
				+ verticalItem.getPaintHeight() + verticalMargin;
			else if (above != -1)
				positionY = verticalItem.getPaintPositionY()
				- item.getPaintHeight() - verticalMargin;
			else if (percentItemId != -1)
			{
				if (property.compareTo("Width")==0)
					positionY = verticalItem.getPaintWidth()*percent/100;
				else if (property.compareTo("Height")==0)
					positionY = verticalItem.getPaintHeight()*percent/100;
			}
			
		}

		resolving = false;
		
		if (positionY != -1)
			return positionY;
		else
			return item.positionY;

	}

	/**
	 * Returns the width the rule gives the item. Each branch computes the far edge in page
	 * coordinates, and the result subtracts item.positionX, so the answer depends on positionX
	 * being current. With relative width 240, margin 10, the page at 0 and positionX 190,
	 * alignParentRight yields 240 - 10 - 190 = 40; toRightOf an item at 20 with width 50 and
	 * margin 5, with positionX 60, yields 75 - 60 = 15.
	 */
	public int getPaintWidth() {
		int horizontalMargin = getHorizontalMargin();
		int width = -1;
		int pageLeft = 0;
		if (item.page != null)
			pageLeft = item.page.positionX;
		ItemBase horizontalItem = getHorizontalRelationItem();
		// custom and alignParentLeft add item.positionX only to remove it again at the end, so
		// they return margin plus page left. wrapContent returns the item's wrap-content width
		// unchanged.
		if (custom)
			width = horizontalMargin + pageLeft + item.positionX;
		else if (wrapContent)
			width = item.getWrapContentWidth()
					+ item.positionX;
		else if (alignParentLeft)
			width = horizontalMargin + pageLeft + item.positionX;
		else if (alignParentRight)
			width = item.getRelativeWidth() - horizontalMargin + pageLeft;
		else if (centerHorizontal)
			width = item.getRelativeWidth() / 2 + horizontalMargin + pageLeft;
		else if (horizontalItem != null && !resolving ) {
			// Reference branches read the other item's positionX field, not its paint position as
			// calcPositionX does.
			resolving = true;
			if (alignRight != -1)
				width = horizontalItem.positionX
						+ horizontalItem.getPaintWidth() - horizontalMargin;
			else if (alignLeft != -1)
				width = horizontalItem.positionX + horizontalMargin;
			else if (alignHorizontalCenter != -1)
				width = horizontalItem.positionX
						+ horizontalItem.getPaintWidth() / 2
						- horizontalMargin;
			else if (toRightOf != -1)
				width = horizontalItem.positionX
						+ horizontalItem.getPaintWidth() + horizontalMargin;
			else if (toLeftOf != -1)
				width = horizontalItem.positionX - horizontalMargin;
			else if (percentItemId != -1)
			{
				// The result is the percent of the referenced Width or Height minus the margin; 50
				// percent of 200 with margin 10 gives 90.
				if (property.compareTo("Width")==0)
					width = horizontalItem.getPaintWidth()*percent/100 + item.positionX- horizontalMargin;
				else if (property.compareTo("Height")==0)
					width = horizontalItem.getPaintHeight()*percent/100 + item.positionX - horizontalMargin;
			}
			
			
		}
		resolving = false;
		
		// Gone items report 0 whatever the rule. Otherwise -1 means no branch applied, and the
		// stored item.width is used.
		if (!item.getGone())
			if (width != -1)
				return width - item.positionX;
			else
				return item.width;
		else
			return 0;
	}

	/**
	 * This is the vertical twin of getPaintWidth: the far edge minus item.positionY, 0 for a gone
	 * item, and item.height when no rule applies.
	 */
	public int getPaintHeight() {
		// Unlike calcPositionY, the margin is read even for a gone item, but a gone item still
		// returns 0 at the end.
		int verticalMargin = getVerticalMargin();
		int height = -1;
		int pageTop = 0;
		if (item.page != null)
			pageTop = item.page.positionY;
		ItemBase verticalItem = getVerticalRelationItem();

		if (custom)
			height = verticalMargin + pageTop + item.positionY;
		else if (wrapContent)
			height = item.getWrapContentHeight() 
					+ item.positionY;
		else if (alignParentTop)
			height = verticalMargin + pageTop + item.positionY;
		else if (alignParentBottom)
			height = item.getRelativeHeight() - verticalMargin + pageTop;
		else if (centerVertical)
			height = item.getRelativeHeight() / 2 + verticalMargin + pageTop;
		else if (verticalItem != null && !resolving) {
			resolving = true;
			
			// alignBottom stretches to the reference's bottom: a reference at 50 with height 30,
			// margin 5 and this item at positionY 40 gives 75 - 40 = 35.
			if (alignBottom != -1)
				height = verticalItem.positionY
						+ verticalItem.getPaintHeight() - verticalMargin;
			else if (alignTop != -1)
				height = verticalItem.positionY - verticalMargin;
			else if (alignVerticalCenter != -1)
				height = verticalItem.positionY
						+ verticalItem.getPaintHeight() / 2 - verticalMargin;
			else if (below != -1)
				height = verticalItem.positionY
						+ verticalItem.getPaintHeight() + verticalMargin;
			else if (above != -1)
				height = verticalItem.positionY - verticalMargin;
			else if (percentItemId != -1)
			{
				if (property.compareTo("Width")==0)
					height = verticalItem.getPaintWidth()*percent/100 + item.positionY - verticalMargin;
				else if (property.compareTo("Height")==0)
					height = verticalItem.getPaintHeight()*percent/100 + item.positionY - verticalMargin;
			}
		}
		resolving = false;
		
		if (!item.getGone())
			if (height != -1)
				return height - item.positionY;
			else
				return item.height;
		else
			return 0;
	}

	/**
	 * Infers the vertical rule from where the item already is. It measures the distances to the
	 * page top, the page centre and the page bottom, asks the page for the nearest item reference,
	 * clears the vertical fields and keeps the smallest distance. It does nothing unless the item
	 * has a relativeLayout, and from then on it needs item.page.
	 */
	public void calculateVertical() {
		if (item.relativeLayout == null)
			return;
		
		
		// Distances are taken inside the page, so the page's positionY is removed first; an item
		// above the page top counts as 0.
		int alignParentTopRule = item.positionY - item.page.positionY;
		if (alignParentTopRule < 0)
			alignParentTopRule = 0;
		// Signed offset of the item's centre from the page centre, made positive only for the
		// comparison. Page top 0, an item at 30 with height 40 and relative height 320 gives 30 +
		// (40 - 320) / 2 = -110, compared as 110.
		int centerVerticalRule = (item.positionY - item.page.positionY)
		+ (item.getPaintHeight() - item.getRelativeHeight()) / 2;
		if (centerVerticalRule < 0)
			centerVerticalRule *= -1;
		// Gap from the item's bottom to the page bottom, clamped at 0. The same example gives 320
		// - 70 = 250, so alignParentTop wins with distance 30.
		int alignBottomRule = item.getRelativeHeight()
		- (item.positionY - item.page.positionY + item
				.getPaintHeight());
		if (alignBottomRule < 0)
			alignBottomRule = 0;		
		
		// Parsed below as a type,id|difference string: the part after the bar is the signed
		// distance to the reference, and the part before names the relation and the item id.
		String referenceResult = item.page.getVerticalDifFromItem(item);
		// no reference item: a large distance so one of the parent rules wins
		if (referenceResult == null)
			referenceResult = "|20000";
		String[] splitReferenceResult = AppController.splitString(referenceResult,
		        '|');
		
		// Kept signed for use as the margin; the copy on the next line is made positive for the
		// comparison.
		int centerToCenterDifference = Integer.parseInt(splitReferenceResult[1]);
		int verticalReferenceRule = Integer.parseInt(splitReferenceResult[1]);
		if (verticalReferenceRule < 0)
			verticalReferenceRule *= -1;
		
		// The vertical fields and the shared custom, wrapContent and percentItemId are cleared so
		// that at most one rule is set below; the horizontal fields are left alone.
		wrapContent = false;
		custom = false;
		
		percentItemId = -1;
		
		below = -1;
		above = -1;
		alignTop = -1;
		alignBottom = -1;
		alignVerticalCenter = -1;
		
		alignParentTop = false;
		alignParentBottom = false;
		centerVertical = false;
		
		// The chain keeps the smallest distance. On a tie the earlier test wins, in the order top,
		// centre, bottom, reference. Each margin is chosen so that calcPositionY gives back the
		// current position: top distance 30 is stored as margin "30" and places the item at page
		// top + 30.
		if (alignParentTopRule <= centerVerticalRule
				&& alignParentTopRule <= alignBottomRule
				&& alignParentTopRule <= verticalReferenceRule) {
			constraintType = ItemBase.ALIGN_PARENT_TOP;
			alignParentTop = true;

			verticalMargin = alignParentTopRule+"";
		} else if (centerVerticalRule <= alignParentTopRule
				&& centerVerticalRule <= alignBottomRule
				&& centerVerticalRule <= verticalReferenceRule) {
			constraintType = ItemBase.CENTER_VERTICAL;
			centerVertical = true;

			// Stores the signed centre offset, not the absolute value compared above, so
			// calcPositionY's (relative height - paint height) / 2 + margin brings the item back:
			// (320 - 40) / 2 - 110 = 30 in the example.
			verticalMargin = item.positionY - item.page.positionY
			+ (item.getPaintHeight() - item.getRelativeHeight()) / 2+"";
		} else if (alignBottomRule <= alignParentTopRule
				&& alignBottomRule <= centerVerticalRule
				&& alignBottomRule <= verticalReferenceRule) {
			constraintType = ItemBase.ALIGN_PARENT_BOTTOM;
			alignParentBottom = true;

			verticalMargin = alignBottomRule+"";
		} else if (verticalReferenceRule <= alignParentTopRule
				&& verticalReferenceRule <= centerVerticalRule
				&& verticalReferenceRule <= alignBottomRule) {
			// The margin is the signed difference reported by the page. The id part is split on
			// the comma into the relation name and the item id; a name outside the five handled
			// leaves every reference field at -1.
			verticalMargin = centerToCenterDifference+"";
			String[] idType = AppController.splitString(splitReferenceResult[0],
			        ',');

			String referenceType = idType[0];
			int referenceId = Integer.parseInt(idType[1]);

			if (referenceType.compareTo(ItemBase.BELOW) == 0) {
				constraintType = ItemBase.BELOW;
				below = referenceId;
			} else if (referenceType.compareTo(ItemBase.ABOVE) == 0) {
				constraintType = ItemBase.ABOVE;
				above = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_TOP) == 0) {
				constraintType = ItemBase.ALIGN_TOP;
				alignTop = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_BOTTOM) == 0) {
				constraintType = ItemBase.ALIGN_BOTTOM;
				alignBottom = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_VERTICAL_CENTER) == 0) {
				constraintType = ItemBase.ALIGN_VERTICAL_CENTER;
				alignVerticalCenter = referenceId;
			}

		}

	}

	/**
	 * This is the horizontal twin of calculateVertical, with the same clearing, the same tie
	 * order and the same reference parsing.
	 */
	public void calculateHorizontal() {
		
		if (item.relativeLayout == null)
			return;
		
		// This is the distance from the page left, clamped at 0.
		int alignParentLeftRule = item.positionX - item.page.positionX;
		if (alignParentLeftRule < 0)
			alignParentLeftRule = 0;
		// Only this comparison adds 1 before halving. Paint width 40 in relative width 240 gives
		// -199 / 2 = -99 here, but -200 / 2 = -100 in the stored margin.
		int centerHorizontalRule = (item.positionX - item.page.positionX)
				+ (item.getPaintWidth() - item.getRelativeWidth() + 1) / 2;
		if (centerHorizontalRule < 0)
			centerHorizontalRule *= -1;
		int alignRightRule = item.getRelativeWidth()
				- (item.positionX - item.page.positionX + item.getPaintWidth());
		if (alignRightRule < 0)
			alignRightRule = 0;

		// Same type,id|difference format as the vertical case, taken from the page's horizontal
		// search.
		String referenceResult = item.page.getHorizontalDifFromItem(item);
		// no reference item: a large distance so one of the parent rules wins
		if (referenceResult == null)
			referenceResult = "|20000";
		String[] splitReferenceResult = AppController.splitString(referenceResult,
		        '|');
		
		int centerToCenterDifference = Integer.parseInt(splitReferenceResult[1]);
		int alignReferenceRule = Integer.parseInt(splitReferenceResult[1]);
		if (alignReferenceRule < 0)
			alignReferenceRule *= -1;

		wrapContent = false;
		custom = false;
		
		percentItemId = -1;
		
		toRightOf = -1;
		toLeftOf = -1;
		alignLeft = -1;
		alignRight = -1;
		alignHorizontalCenter = -1;
		
		alignParentLeft = false;
		alignParentRight = false;
		centerHorizontal = false;

		if (alignParentLeftRule <= centerHorizontalRule
				&& alignParentLeftRule <= alignRightRule
				&& alignParentLeftRule <= alignReferenceRule) {
			constraintType = ItemBase.ALIGN_PARENT_LEFT;
			alignParentLeft = true;
			horizontalMargin = alignParentLeftRule+"";
		} else if (centerHorizontalRule <= alignParentLeftRule
				&& centerHorizontalRule <= alignRightRule
				&& centerHorizontalRule <= alignReferenceRule) {
			constraintType = ItemBase.CENTER_HORIZONTAL;
			centerHorizontal = true;
			horizontalMargin = item.positionX - item.page.positionX
			+ (item.getPaintWidth() - item.getRelativeWidth()) / 2+"";
		
		} else if (alignRightRule <= alignParentLeftRule
				&& alignRightRule <= centerHorizontalRule
				&& alignRightRule <= alignReferenceRule) {
			constraintType = ItemBase.ALIGN_PARENT_RIGHT;
			alignParentRight = true;
			horizontalMargin = alignRightRule+"";
		} else if (alignReferenceRule <= alignParentLeftRule
				&& alignReferenceRule <= centerHorizontalRule
				&& alignReferenceRule <= alignRightRule) {

			// The signed difference becomes the margin, so a reference on the other side can store
			// a negative value.
			horizontalMargin = centerToCenterDifference+"";
			String[] idType = AppController.splitString(splitReferenceResult[0],
			        ',');

			String referenceType = idType[0];
			int referenceId = Integer.parseInt(idType[1]);

			if (referenceType.compareTo(ItemBase.TO_RIGHT_OF) == 0) {
				constraintType = ItemBase.TO_RIGHT_OF;
				toRightOf = referenceId;
			} else if (referenceType.compareTo(ItemBase.TO_LEFT_OF) == 0) {
				constraintType = ItemBase.TO_LEFT_OF;
				toLeftOf = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_LEFT) == 0) {
				constraintType = ItemBase.ALIGN_LEFT;
				alignLeft = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_RIGHT) == 0) {
				constraintType = ItemBase.ALIGN_RIGHT;
				alignRight = referenceId;
			} else if (referenceType.compareTo(ItemBase.ALIGN_HORIZONTAL_CENTER) == 0) {
				constraintType = ItemBase.ALIGN_HORIZONTAL_CENTER;
				alignHorizontalCenter = referenceId;
			}

		}
	

	}

	/**
	 * Convenience form taking the target item. A null target becomes id -1, which suits the
	 * parent, custom and wrap-content types that need no reference.
	 */
	public void setVerticalRelation(String constraintType, ItemBase target,
			String margin, int percent, String property) {
		int targetId = -1;
		if (target != null)
			targetId = target.getId();
		this.setVerticalRelation(constraintType, targetId, margin,
		         percent,  property);
	}

	/**
	 * Applies a vertical rule by name, compared against the ItemBase constants. The three parent
	 * rules are exclusive; the rest are independent tests, so only the field matching the name
	 * receives targetId. A name that matches none leaves everything cleared, which getVerticalType
	 * then reports as CUSTOM.
	 */
	public void setVerticalRelation(String constraintType, int targetId,
			String margin, int percent, String property) {
		// A null margin leaves the whole object unchanged, including the type and target fields.
		if (margin == null)
			return;
		this.targetId = targetId;

		this.constraintType = constraintType;
		this.percent = percent;
		this.property = property;
		
		// custom, wrapContent and percentItemId are shared with the horizontal axis, so setting a
		// vertical rule clears them for both.
		custom = false;
		wrapContent = false;
		
		percentItemId = -1;
		
		below = -1;
		above = -1;
		alignTop = -1;
		alignBottom = -1;
		alignVerticalCenter = -1;
		
		alignParentTop = false;
		alignParentBottom = false;
		centerVertical = false;

		if (constraintType.compareTo(ItemBase.ALIGN_PARENT_TOP) == 0)
			alignParentTop = true;
		else if (constraintType.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) == 0)
			alignParentBottom = true;
		else if (constraintType.compareTo(ItemBase.CENTER_VERTICAL) == 0)
			centerVertical = true;
		else {
			if (constraintType.compareTo(ItemBase.ABOVE) == 0)
				above = targetId;
			if (constraintType.compareTo(ItemBase.BELOW) == 0)
				below = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_TOP) == 0)
				alignTop = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_BOTTOM) == 0)
				alignBottom = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_VERTICAL_CENTER) == 0)
				alignVerticalCenter = targetId;
			if (constraintType.compareTo(ItemBase.CUSTOM) == 0)
				custom = true;
			if (constraintType.compareTo(ItemBase.WRAPCONTENT) == 0)
				wrapContent = true;
			if (constraintType.compareTo(ItemBase.PERCENT) == 0)
				percentItemId = targetId;
		}
		
		// Both coordinates are recomputed because the shared flags can move either axis: a custom
		// rule also moves positionX to the horizontal margin plus the page left.
		verticalMargin = margin;
		item.positionX = calcPositionX();
		item.positionY = calcPositionY();
	}

	/**
	 * Five strings in a fixed order: type name, reference id, margin, percent and property. The
	 * reference id can be a horizontal one, because getReferenceId checks the horizontal fields
	 * first.
	 */
	public Vector getVerticalState() {
		Vector verticalProps = new Vector();		
		verticalProps.add(constraintType);
		verticalProps.add(getReferenceId()+"");
		verticalProps.add(verticalMargin);
		verticalProps.add(percent+"");
		verticalProps.add(property);
		return verticalProps;
	}

	public Vector getHorizontalState() {
		Vector horizontalProps = new Vector();		
		horizontalProps.add(constraintType);
		horizontalProps.add(getReferenceId()+"");
		horizontalProps.add(horizontalMargin);
		horizontalProps.add(percent+"");
		horizontalProps.add(property);
		return horizontalProps;
	}
	
	/**
	 * Returns the first set reference in a fixed order: horizontal fields first, then vertical,
	 * then percentItemId. Otherwise it returns the targetId from the last set call, which is -1
	 * for a null target.
	 */
	public int getReferenceId() {
		if (toRightOf != -1)
			return toRightOf;
		if (toLeftOf != -1)
			return toLeftOf;
		if (alignLeft != -1)
			return alignLeft;
		if (alignRight != -1)
			return alignRight;
		if (alignHorizontalCenter != -1)
			return alignHorizontalCenter;
		if (below != -1)
			return below;
		if (above != -1)
			return above;
		if (alignTop != -1)
			return alignTop;
		if (alignBottom != -1)
			return alignBottom;
		if (alignVerticalCenter != -1)
			return alignVerticalCenter;
		if (percentItemId != -1)
			return percentItemId;
		
		return targetId;
	}
	
	
	
	/**
	 * Same null-target handling as the vertical form.
	 */
	public void setHorizontalRelation(String constraintType, ItemBase target,
			String margin, int percent, String property) {
		int id = -1;
		if (target != null)
			id = target.getId();
		this.setHorizontalRelation(constraintType, id, margin,
				percent, property);
	}

	/**
	 * This is the horizontal twin of setVerticalRelation: a null margin changes nothing, the
	 * horizontal fields are cleared, then the named rule is set and both positions are recomputed.
	 */
	public void setHorizontalRelation(String constraintType, int targetId,
			String margin, int percent, String property) {
		if (margin == null)
			return;
		this.targetId = targetId;
		this.constraintType = constraintType;
		this.percent = percent;
		this.property = property;
		
		custom = false;
		wrapContent = false;
		
		percentItemId = -1;
		
		toRightOf = -1;
		toLeftOf = -1;
		alignLeft = -1;
		alignRight = -1;
		alignHorizontalCenter = -1;
		
		alignParentLeft = false;
		alignParentRight = false;
		centerHorizontal = false;

		// Parent rules are exclusive; the other names are separate tests, so only the matching
		// field receives targetId.
		if (constraintType.compareTo(ItemBase.ALIGN_PARENT_LEFT) == 0)
			alignParentLeft = true;
		else if (constraintType.compareTo(ItemBase.ALIGN_PARENT_RIGHT) == 0)
			alignParentRight = true;
		else if (constraintType.compareTo(ItemBase.CENTER_HORIZONTAL) == 0)
			centerHorizontal = true;
		else {
			if (constraintType.compareTo(ItemBase.TO_RIGHT_OF) == 0)
				toRightOf = targetId;
			if (constraintType.compareTo(ItemBase.TO_LEFT_OF) == 0)
				toLeftOf = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_LEFT) == 0)
				alignLeft = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_RIGHT) == 0)
				alignRight = targetId;
			if (constraintType.compareTo(ItemBase.ALIGN_HORIZONTAL_CENTER) == 0)
				alignHorizontalCenter = targetId;
			if (constraintType.compareTo(ItemBase.CUSTOM) == 0)
				custom = true;
			if (constraintType.compareTo(ItemBase.WRAPCONTENT) == 0)
				wrapContent = true;
			if (constraintType.compareTo(ItemBase.PERCENT) == 0)
				percentItemId = targetId;
		}
		
		// The new horizontal margin feeds calcPositionX; positionY is recomputed too because
		// custom, wrapContent and percentItemId were just cleared.
		horizontalMargin = margin;
		item.positionX = calcPositionX();
		item.positionY = calcPositionY();		
	}


	/**
	 * Rebuilds the type name from the flags in a fixed priority, wrapContent first. A set custom
	 * flag and an empty rule both come back as CUSTOM, since custom has no test of its own.
	 */
	public String getVerticalType() {
		if (wrapContent)
			return ItemBase.WRAPCONTENT;
		if (alignParentTop)
			return ItemBase.ALIGN_PARENT_TOP;
		if (alignParentBottom)
			return ItemBase.ALIGN_PARENT_BOTTOM;
		if (centerVertical)
			return ItemBase.CENTER_VERTICAL;
		if (above != -1)
			return ItemBase.ABOVE;
		if (below != -1)
			return ItemBase.BELOW;
		if (alignTop != -1)
			return ItemBase.ALIGN_TOP;
		if (alignBottom != -1)
			return ItemBase.ALIGN_BOTTOM;
		if (alignVerticalCenter != -1)
			return ItemBase.ALIGN_VERTICAL_CENTER;
		if (percentItemId != -1)
			return ItemBase.PERCENT;
		return ItemBase.CUSTOM;
	}

	/**
	 * Horizontal counterpart, with the same priority and the same CUSTOM fallback.
	 */
	public String getHorizontalType() {
		if (wrapContent)
			return ItemBase.WRAPCONTENT;
		if (alignParentLeft)
			return ItemBase.ALIGN_PARENT_LEFT;
		if (alignParentRight)
			return ItemBase.ALIGN_PARENT_RIGHT;
		if (centerHorizontal)
			return ItemBase.CENTER_HORIZONTAL;
		if (toRightOf != -1)
			return ItemBase.TO_RIGHT_OF;
		if (toLeftOf != -1)
			return ItemBase.TO_LEFT_OF;
		if (alignLeft != -1)
			return ItemBase.ALIGN_LEFT;
		if (alignRight != -1)
			return ItemBase.ALIGN_RIGHT;
		if (alignHorizontalCenter != -1)
			return ItemBase.ALIGN_HORIZONTAL_CENTER;
		if (percentItemId != -1)
			return ItemBase.PERCENT;
		return ItemBase.CUSTOM;
	}
	
	/**
	 * Returns the item a vertical rule is measured against. That is the page's relativeLayout for
	 * the three parent rules and the page's item with the stored id for references and percent. It
	 * is null when there is no page, for custom or wrap-content, and when nothing is set.
	 */
	public ItemBase getVerticalRelationItem() {
		if (item.page == null)
			return null;
		if (alignParentTop)
			return item.page.relativeLayout;
		if (alignParentBottom)
			return item.page.relativeLayout;
		if (centerVertical)
			return item.page.relativeLayout;
		if (above != -1)
			return item.page.getItem(above);
		if (below != -1)
			return item.page.getItem(below);
		if (alignTop != -1)
			return item.page.getItem(alignTop);
		if (alignBottom != -1)
			return item.page.getItem(alignBottom);
		if (alignVerticalCenter != -1)
			return item.page.getItem(alignVerticalCenter);
		if (percentItemId != -1)
			return item.page.getItem(percentItemId);
		return null;
	}

	/**
	 * Horizontal counterpart; calcPositionX, getPaintWidth, writeXML and toJson rely on this
	 * lookup.
	 */
	public ItemBase getHorizontalRelationItem() {
		if (item.page == null)
			return null;
		if (alignParentLeft)
			return item.page.relativeLayout;
		if (alignParentRight)
			return item.page.relativeLayout;
		if (centerHorizontal)
			return item.page.relativeLayout;
		if (toRightOf != -1)
			return item.page.getItem(toRightOf);
		if (toLeftOf != -1)
			return item.page.getItem(toLeftOf);
		if (alignLeft != -1)
			return item.page.getItem(alignLeft);
		if (alignRight != -1)
			return item.page.getItem(alignRight);
		if (alignHorizontalCenter != -1)
			return item.page.getItem(alignHorizontalCenter);
		if (percentItemId != -1)
			return item.page.getItem(percentItemId);
		return null;
	}

	/**
	 * Draws the rule of the focused item in green onto g, offset by left and top. Solid segments
	 * show the margin; dashed lines run to the reference item or, for the centre rules, mark the
	 * layout's centre line. g must be a Graphics2D because the strokes are set through it.
	 */
	public void paintRelations(Graphics g, int left, int top) {
		// Paint sizes and margins are read once up front, while positions are recomputed through
		// calcPositionX and calcPositionY at each use.
		int paintWidth = item.getPaintWidth();
		int paintHeight = item.getPaintHeight();
		int horizontalMargin = getHorizontalMargin();
		int verticalMargin = getVerticalMargin();
		RelativeLayout rLayout = item.relativeLayout;
		Page page = item.page;
		// Nothing is drawn in preview mode or for an item without focus.
		if (ScreenManager.instance.isPreviewMode)
			return;
		if (item.getFocused()) {

			Graphics2D g2 = (Graphics2D) g;
			g2.setStroke(normalStroke);
			g.setColor(Color.green);

			// Horizontal guides: the parent rules are exclusive, while the reference rules are
			// separate tests, so every set reference field gets its own pair of lines.
			if (alignParentLeft) {
				g.drawLine(left, top + calcPositionY() + paintHeight / 2, left
						+ calcPositionX(), top + calcPositionY() + paintHeight / 2);
			} else if (alignParentRight) {
				g.drawLine(left + calcPositionX() + paintWidth, top + calcPositionY()
						+ paintHeight / 2, left + calcPositionX()
						+ paintWidth + horizontalMargin, top + calcPositionY()
						+ paintHeight / 2);
			} else if (centerHorizontal) {
				if (rLayout != null) {
					g2.setStroke(dashedStroke);
					g.drawLine(left + rLayout.width / 2, top
							+ page.getPositionY(), left + rLayout.width / 2,
							top + page.getPositionY() + rLayout.height);

					g2.setStroke(normalStroke);
				}
				g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
						+ paintHeight / 2, left + calcPositionX()
						+ paintWidth / 2 - horizontalMargin, top + calcPositionY()
						+ paintHeight / 2);
			} else {
				// The dashed line runs along the reference's right edge from this item's middle
				// height to the reference's middle height; the solid line then spans the margin to
				// its right.
				if (toRightOf != -1) {
					ItemBase toRightOfItem = page.getItem(toRightOf);
					if (toRightOfItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + toRightOfItem.getPaintPositionX()
										+ toRightOfItem.getPaintWidth(), top + calcPositionY()
										+ paintHeight / 2,
								left + toRightOfItem.getPaintPositionX()
										+ toRightOfItem.getPaintWidth(), top
										+ toRightOfItem.getPaintPositionY()
										+ toRightOfItem.getPaintHeight() / 2);

						g2.setStroke(normalStroke);
						g.drawLine(
								left + toRightOfItem.getPaintPositionX()
										+ toRightOfItem.getPaintWidth(), top + calcPositionY()
										+ paintHeight / 2,
								left + toRightOfItem.getPaintPositionX()
										+ toRightOfItem.getPaintWidth()
										+ horizontalMargin, top + calcPositionY()
										+ paintHeight / 2);
					}
				}
				// Same pattern at the reference's left edge, with the margin drawn leftwards.
				if (toLeftOf != -1) {
					ItemBase toLeftOfItem = page.getItem(toLeftOf);

					if (toLeftOfItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(left + toLeftOfItem.getPaintPositionX(), top
								+ calcPositionY() + paintHeight / 2,
								left + toLeftOfItem.getPaintPositionX(), top
										+ toLeftOfItem.getPaintPositionY()
										+ toLeftOfItem.getPaintHeight() / 2);
						g2.setStroke(normalStroke);

						g.drawLine(left + toLeftOfItem.getPaintPositionX(), top
								+ calcPositionY() + paintHeight / 2, left
								+ toLeftOfItem.getPaintPositionX()
								- horizontalMargin, top + calcPositionY() + paintHeight
								/ 2);
					}
				}
				if (alignLeft != -1) {
					ItemBase alignLeftItem = page.getItem(alignLeft);

					if (alignLeftItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(left + alignLeftItem.getPaintPositionX(), top
								+ calcPositionY() + paintHeight / 2,
								left + alignLeftItem.getPaintPositionX(), top
										+ alignLeftItem.getPaintPositionY()
										+ alignLeftItem.getPaintHeight() / 2);
						g2.setStroke(normalStroke);
						g.drawLine(left + alignLeftItem.getPaintPositionX(), top
								+ calcPositionY() + paintHeight / 2, left
								+ alignLeftItem.getPaintPositionX()
								+ horizontalMargin, top + calcPositionY() + paintHeight
								/ 2);
					}
				}
				if (alignRight != -1) {
					ItemBase alignRightItem = page.getItem(alignRight);

					if (alignRightItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + alignRightItem.getPaintPositionX()
										+ alignRightItem.getPaintWidth(), top + calcPositionY()
										+ paintHeight / 2,
								left + alignRightItem.getPaintPositionX()
										+ alignRightItem.getPaintWidth(), top
										+ alignRightItem.getPaintPositionY()
										+ alignRightItem.getPaintHeight() / 2);
						g2.setStroke(normalStroke);
						g.drawLine(
								left + alignRightItem.getPaintPositionX()
										+ alignRightItem.getPaintWidth(), top + calcPositionY()
										+ paintHeight / 2,
								left + alignRightItem.getPaintPositionX()
										+ alignRightItem.getPaintWidth()
										- horizontalMargin, top + calcPositionY()
										+ paintHeight / 2);
					}
				}
				// Here the dashed line runs from the reference's centre to this item's middle
				// height, and the margin is drawn from this item's centre.
				if (alignHorizontalCenter != -1) {
					ItemBase alignHorizontalCenterItem = page
							.getItem(alignHorizontalCenter);

					if (alignHorizontalCenterItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + alignHorizontalCenterItem.getPaintPositionX()
										+ alignHorizontalCenterItem.getPaintWidth()
										/ 2,
								top + alignHorizontalCenterItem.getPaintPositionY()
										+ alignHorizontalCenterItem
												.getPaintHeight() / 2,
								left + alignHorizontalCenterItem.getPaintPositionX()
										+ alignHorizontalCenterItem.getPaintWidth()
										/ 2, top + calcPositionY() + paintHeight / 2);

						g2.setStroke(normalStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
								+ paintHeight / 2, left + calcPositionX()
								+ paintWidth / 2 + horizontalMargin, top + calcPositionY()
								+ paintHeight / 2);
					}
				}
			}

			// draw vertical guides lines

			if (alignParentTop) {
				// Vertical guides follow the same scheme; alignParentTop draws from the page top
				// down to the item's top through its horizontal centre.
				g.drawLine(left + calcPositionX() + paintWidth / 2, top
						+ page.getPositionY(), left + calcPositionX() + paintWidth
						/ 2, top + calcPositionY());
			} else if (alignParentBottom) {
				g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
						+ paintHeight, left + calcPositionX()
						+ paintWidth / 2, top + calcPositionY() + paintHeight
						+ verticalMargin);
			} else if (centerVertical) {
				if (rLayout != null) {
					g2.setStroke(dashedStroke);
					g.drawLine(left, top + page.getPositionY() + rLayout.height
							/ 2, left + rLayout.width, top + page.getPositionY()
							+ rLayout.height / 2);
					g2.setStroke(normalStroke);
				}
				g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
						+ paintHeight / 2, left + calcPositionX()
						+ paintWidth / 2, top + calcPositionY() + paintHeight
						/ 2 - verticalMargin);
			} else {
				// Vertical references are separate tests too. For above, the dashed line follows
				// the reference's top edge to this item's centre column, and the margin is drawn
				// upwards from there.
				if (above != -1) {
					ItemBase aboveItem = page.getItem(above);
					if (aboveItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + aboveItem.getPaintPositionX()
										+ aboveItem.getPaintWidth() / 2,
								top + aboveItem.getPaintPositionY(), left + calcPositionX()
										+ paintWidth / 2, top
										+ aboveItem.getPaintPositionY());
						g2.setStroke(normalStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top
								+ aboveItem.getPaintPositionY(), left + calcPositionX()
								+ paintWidth / 2, top + aboveItem.getPaintPositionY()
								- verticalMargin);
					}
				}
				if (below != -1) {
					ItemBase belowItem = page.getItem(below);
					if (belowItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + belowItem.getPaintPositionX()
										+ belowItem.getPaintWidth() / 2,
								top + belowItem.getPaintPositionY()
										+ belowItem.getPaintHeight(),
								left + calcPositionX() + paintWidth / 2, top
										+ belowItem.getPaintPositionY()
										+ belowItem.getPaintHeight());
						g2.setStroke(normalStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top
								+ belowItem.getPaintPositionY()
								+ belowItem.getPaintHeight(), left + calcPositionX()
								+ paintWidth / 2, top + belowItem.getPaintPositionY()
								+ belowItem.getPaintHeight() + verticalMargin);
					}
				}
				if (alignTop != -1) {
					ItemBase alignTopItem = page.getItem(alignTop);
					if (alignTopItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY(),
								left + alignTopItem.getPaintPositionX()
										+ alignTopItem.getPaintWidth() / 2, top
										+ calcPositionY());
						g2.setStroke(normalStroke);

						g.drawLine(
								left + alignTopItem.getPaintPositionX()
										+ alignTopItem.width / 2,
								top + alignTopItem.getPaintPositionY(),
								left + alignTopItem.getPaintPositionX()
										+ alignTopItem.getPaintWidth() / 2, top
										+ alignTopItem.getPaintPositionY()
										- verticalMargin);
					}
				}
				if (alignBottom != -1) {
					ItemBase alignBottomItem = page.getItem(alignBottom);
					if (alignBottomItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + calcPositionX() + paintWidth / 2,
								top + alignBottomItem.getPaintPositionY()
										+ alignBottomItem.getPaintHeight(),
								left + alignBottomItem.getPaintPositionX()
										+ alignBottomItem.getPaintWidth() / 2, top
										+ alignBottomItem.getPaintPositionY()
										+ alignBottomItem.getPaintHeight());
						g2.setStroke(normalStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
								+ paintHeight, left + calcPositionX()
								+ paintWidth / 2, top + calcPositionY() + paintHeight
								+ verticalMargin);
					}
				}
				if (alignVerticalCenter != -1) {
					ItemBase alignVerticalCenterItem = page
							.getItem(alignVerticalCenter);
					if (alignVerticalCenterItem != null) {
						g2.setStroke(dashedStroke);
						g.drawLine(
								left + calcPositionX() + paintWidth / 2,
								top + alignVerticalCenterItem.getPaintPositionY()
										+ alignVerticalCenterItem.getPaintHeight()
										/ 2,
								left + alignVerticalCenterItem.getPaintPositionX()
										+ alignVerticalCenterItem.getPaintWidth() / 2,
								top + alignVerticalCenterItem.getPaintPositionY()
										+ alignVerticalCenterItem.getPaintHeight()
										/ 2);
						g2.setStroke(normalStroke);
						g.drawLine(left + calcPositionX() + paintWidth / 2, top + calcPositionY()
								+ paintHeight / 2, left + calcPositionX()
								+ paintWidth / 2, top + calcPositionY() + paintHeight
								/ 2 + verticalMargin);
					}
				}

			}

		}

	}	
	
	/**
	 * Writes the rule of this object's axis as attributes of node. Type is always written.
	 * ObjectId is written only when the rule has a reference item and the type needs one, and
	 * ObjectProperty and PercentValue only for a percent rule with a property. Margin is written
	 * unless it is "0" or the type is wrap-content.
	 */
	public void writeXML(Document document, Element node) {
		if (vertical)
		{
			String type =  getVerticalType();
			node.setAttribute("Type", type);
			ItemBase target =  getVerticalRelationItem();
			// Nothing is written here when getVerticalRelationItem gives null, and the id comes
			// from that item rather than from the stored field.
			if (target!=null)
				if (needsObjectId(type))
				{
					node.setAttribute("ObjectId", target.id+"");
					if (property.compareTo("")!=0)
						if (type.compareTo(ItemBase.PERCENT)==0)	
						{
					node.setAttribute("ObjectProperty", property+"");
					// A percent of 0 or less is left out and reads back as 0.
					if (percent>0)
						node.setAttribute("PercentValue", percent+"");
						}
				}	        		        	
			// readXML and fromJson default a missing margin to "0", so leaving it out reads back
			// the same.
			if (verticalMargin.compareTo("0")!=0)
				if (type.compareTo(ItemBase.WRAPCONTENT)!=0)	
					node.setAttribute("Margin", verticalMargin+"");    	    
		}else
		{
			String type =  getHorizontalType();
			node.setAttribute("Type", type);
			ItemBase target =  getHorizontalRelationItem();
			if (target!=null)
				if (needsObjectId(type))
				{
		        node.setAttribute("ObjectId", target.id+"");
				if (property.compareTo("")!=0)
					if (type.compareTo(ItemBase.PERCENT)==0)	
					{
				node.setAttribute("ObjectProperty", property+"");
				if (percent>0)
					node.setAttribute("PercentValue", percent+"");
					}
				}
	        if (horizontalMargin.compareTo("0")!=0)
				if (type.compareTo(ItemBase.WRAPCONTENT)!=0)	
	    			node.setAttribute("Margin", horizontalMargin+"");    	    
		}		
	}


	/**
	 * True for every type name except the eight that need no reference: custom, wrap-content and
	 * the six parent rules of both axes. An unrecognized name counts as needing one.
	 */
	public boolean needsObjectId(String type)
	{
		boolean needsObjectId =true;
		if (type.compareTo(ItemBase.CUSTOM)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.WRAPCONTENT)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.ALIGN_PARENT_TOP)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.ALIGN_PARENT_BOTTOM)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.CENTER_VERTICAL)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.ALIGN_PARENT_LEFT)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.ALIGN_PARENT_RIGHT)==0)
			needsObjectId = false;
		if (type.compareTo(ItemBase.CENTER_HORIZONTAL)==0)
			needsObjectId = false;
		return needsObjectId;
		
	}

	/**
	 * Reads the attributes written by writeXML and applies them through the set call for this
	 * object's axis, which also repositions the item. Type must be present; the other attributes
	 * fall back to -1, "0", "" and 0.
	 */
	public void readXML(Node node) {
		String type = node.getAttributes().getNamedItem("Type").getNodeValue();
		int objectId = -1;
		if (node.getAttributes().getNamedItem("ObjectId")!=null)
		{
			int storedId = Integer.parseInt(node.getAttributes().getNamedItem("ObjectId").getNodeValue());
			// Stored ids go through the id generator's ITEM mapping, so the reference points at
			// the id the item has after loading.
			objectId = ScreenManager.instance.idGenerator.mapId(IdCategory.ITEM , storedId);					
		}
		if (objectId==10003)
		{
			// has no effect
			int ignored = 0;
		}
		String margin="0";
		if (node.getAttributes().getNamedItem("Margin")!=null)
		margin = node.getAttributes().getNamedItem("Margin").getNodeValue();
		String property="";
		if (node.getAttributes().getNamedItem("ObjectProperty")!=null)
		property = node.getAttributes().getNamedItem("ObjectProperty").getNodeValue();		
		int percent=0;
		// PercentValue must be an integer string; anything else makes parseInt throw
		// NumberFormatException.
		if (node.getAttributes().getNamedItem("PercentValue")!=null)
		percent = Integer.parseInt(node.getAttributes().getNamedItem("PercentValue").getNodeValue());
		
		if (vertical)
		{
			setVerticalRelation( type,  objectId, margin,  percent,  property);
		}else
		{
			setHorizontalRelation( type,  objectId, margin,  percent,  property);
		
		}
	}

	/**
	 * Red when the owner reports any of the four relation-possible checks, and white otherwise or
	 * when there is no item.
	 */
	public Color getTreeBgColor()
	{
		Color alignColor = Color.WHITE;
		if (item!=null)
		{
			if (item.getRelationLeftPossible())
				alignColor = Color.RED;
			else if (item.getRelationTopPossible())
				alignColor = Color.RED;
			else if (item.getRelationRightPossible())
				alignColor = Color.RED;
			else if (item.getRelationBottomPossible())
				alignColor = Color.RED;
		}
		return alignColor;
	}



	/**
	 * JSON twin of writeXML, with the same rules for which fields appear. ObjectId is a number,
	 * while PercentValue and Margin are strings.
	 */
	public JsonObject toJson() {
		JsonObject result = new JsonObject();
		
		if (vertical)
		{
			String type =  getVerticalType();
			result.addProperty("Type", type);
			ItemBase target =  getVerticalRelationItem();
			if (target!=null)
				if (needsObjectId(type))
				{
					result.addProperty("ObjectId", target.id);
					if (property.compareTo("")!=0)
						if (type.compareTo(ItemBase.PERCENT)==0)	
						{
							result.addProperty("ObjectProperty", property+"");
							if (percent>0)
								result.addProperty("PercentValue", percent+"");
						}
				}	        		        	
			if (verticalMargin.compareTo("0")!=0)
				if (type.compareTo(ItemBase.WRAPCONTENT)!=0)	
					result.addProperty("Margin", verticalMargin+"");    	    
		}else
		{
			String type =  getHorizontalType();
			result.addProperty("Type", type);
			ItemBase target =  getHorizontalRelationItem();
			if (target!=null)
				if (needsObjectId(type))
				{
					result.addProperty("ObjectId", target.id);
					if (property.compareTo("")!=0)
						if (type.compareTo(ItemBase.PERCENT)==0)	
						{
							result.addProperty("ObjectProperty", property+"");
							if (percent>0)
								result.addProperty("PercentValue", percent+"");
						}
				}
			if (horizontalMargin.compareTo("0")!=0)
				if (type.compareTo(ItemBase.WRAPCONTENT)!=0)	
					result.addProperty("Margin", horizontalMargin+"");    	    
		}		
		
		return result;
	}

	/**
	 * This reads the fields written by toJson and hands them to the set call for its axis. A
	 * missing percent is read as 0.
	 */
	public void fromJson(JsonObject object) {
		// Type must be present, since get returns null for a missing member.
		String type = object.get("Type").getAsString();
		// toJson leaves out a margin of "0"
		String margin = "0";
		if (object.get("Margin")!=null)
			margin = object.get("Margin").getAsString();		
		int objectId = -1;
		// Unlike readXML, the id is used as stored, without the id generator's mapping.
		if (object.get("ObjectId")!=null)
			objectId = object.get("ObjectId").getAsInt();
		String property="";
		if (object.get("ObjectProperty")!=null)
		property = object.get("ObjectProperty").getAsString();		
		int percent=0;
		// toJson writes PercentValue as a string, so it is parsed back with parseInt.
		if (object.get("PercentValue")!=null)
			percent = Integer.parseInt(object.get("PercentValue").getAsString());
		
		if (vertical)
		{
			setVerticalRelation( type,  objectId, margin,  percent,  property);
		}else
		{
			setHorizontalRelation( type,  objectId, margin,  percent,  property);
		
		}
	}

}
