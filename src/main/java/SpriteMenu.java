/*
 * Draws a layered character figure and moves it toward a target. loadImages must run first,
 * filling the static tables with each part for two gender indices plus a horizontally flipped
 * copy. drawItems paints a background, a base body whose lower region alternates while moving, and
 * then every Item of the Vector in order; when fewer than six items are given it adds and sorts
 * default parts. paint calls drawItems with no items at this actor's position, and update steps 4
 * pixels toward targetX/targetY, treating a 0,0 target as idle.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class SpriteMenu extends Actor {
	private int direction;
	private boolean moving;
	private int targetX;
	private int targetY;
	/**
	 * Part tables are indexed by gender and then 0 for the loaded image or 1 for its horizontal
	 * flip.
	 */
	private static Image[][] bodyImages = new Image[2][2];
	private static Image[][] headImages = new Image[2][2];
	private static Image[][] legImages = new Image[2][2];
	private static Image[][] armImages = new Image[2][2];
	private static Image[][] handImages = new Image[2][2];
	private static Image[][] footImages = new Image[2][2];
	private static Image[] baseImages = new Image[2];
	private static Image[] iconImages = new Image[2];
	private static Image backgroundImage;
	/**
	 * Read by style - 1 and a frame index; each entry gives x, y and a width, and the width is
	 * used to mirror x around 54. The last three styles hold a single frame.
	 */
	private static short[][][] frameOffsets = new short[][][] { { { 26, 42, 22 }, { 24, 42, 24 } },
			{ { 22, 5, 27 }, { 0, 20, 67 } }, { { 23, 43, 26 }, { 23, 43, 26 } }, { { 9, 0, 47 }, { 23, 42, 26 } },
			{ { 26, 41, 23 } }, { { 24, 43, 25 } }, { { 25, 41, 23 } } };
	private static int panelX = 27;
	private static int xOffset = 10;
	private static int yOffset = 22;
	private static int[] xShifts = new int[] { 0, 21, 20 };
	private static int yPos = 60;
	/**
	 * Each row is x, y, width and height of a region in the base image: row 0 is the upper body,
	 * rows 1 and 2 are the alternatives chosen through itemType.
	 */
	private static byte[][] regionTable = new byte[][] { { 0, 0, 33, 42 }, { 0, 42, 11, 14 }, { 11, 42, 16, 14 } };
	/**
	 * Scratch values for the item currently drawn, written and read within one pass of the
	 * drawItems loop.
	 */
	private static int itemX;
	private static int itemY;
	private static int itemWidth;
	private static int itemHeight;
	private static int mirrorCenter;
	private static int mirrorWidth;
	private static int mirrorRest;
	private static Vector itemList = new Vector();
	private static boolean initialized = false;

	public final void paint(int drawX, int drawY) {
		MainCanvas.graphics.translate(-drawX, -drawY);
		drawItems(null, (byte) 0, this.posX, this.posY, this.direction, this.moving, 0, 0);
		MainCanvas.graphics.translate(drawX, drawY);
	}

	public static void drawItems(Vector items, byte gender, int posX, int posY, int direction, boolean moving,
			int offset, int style) {
		// offset shifts the canvas tick, giving each figure its own animation phase.
		int offsetX = MainCanvas.tick + offset;
		// While moving, this flips every 4 frames of MainCanvas.tick+offset and selects region row 2
		// instead of row 1.
		int damaged = moving && offsetX % 8 < 4 ? 1 : 0;
		int decorated = style != 0 ? 1 : 0;
		int itemType = damaged != 0 ? 2 : 1;
		// When standing still, bobbing takes bit 5 of the clock and alternates every 32 ticks,
		// e.g. clock 40 gives 1 and 70 gives 0.
		int bobbing = 0;
		if (!moving) {
			bobbing = (offsetX >> 5) % 2;
		}

		// Moves the origin so the figure's local frame starts panelX left of and 74 above posX,
		// posY; the local x axis mirrors around 54, and the reverse translate at the end restores
		// the origin.
		int dx = posX - panelX;
		int dy = posY - 74;
		MainCanvas.graphics.translate(dx, dy);
		MainCanvas.graphics.drawImage(backgroundImage, panelX, 68, 17);
		// Any direction except 1 reads from the flipped base image, so source x is mirrored within
		// its 33-pixel width, e.g. a region at x 5 of width 10 is read from 33-5-10 = 18.
		if (direction != 1) {
			MainCanvas.graphics.drawRegion(baseImages[1], 33 - regionTable[0][0] - regionTable[0][2], regionTable[0][1],
					regionTable[0][2], regionTable[0][3], 0, 54 - xOffset - 33, yOffset + bobbing, 0);
			MainCanvas.graphics.drawRegion(baseImages[1], 33 - regionTable[itemType][0] - regionTable[itemType][2],
					regionTable[itemType][1], regionTable[itemType][2], regionTable[itemType][3], 0,
					54 - xShifts[itemType] - regionTable[itemType][2], yPos, 0);
		} else {
			MainCanvas.graphics.drawRegion(baseImages[0], regionTable[0][0], regionTable[0][1], regionTable[0][2],
					regionTable[0][3], 0, xOffset, yOffset + bobbing, 0);
			MainCanvas.graphics.drawRegion(baseImages[0], regionTable[itemType][0], regionTable[itemType][1],
					regionTable[itemType][2], regionTable[itemType][3], 0, xShifts[itemType], yPos, 0);
		}

		// A null list gets a fresh Vector of all default parts; a shorter list is completed and
		// reordered in place, changing the caller's Vector.
		if (items == null) {
			addMissingItems(items = new Vector(), gender);
		} else if (items.size() < 6) {
			addMissingItems(items, gender);
		}

		Resources.prepare();

		for (int i = 0; i < items.size(); ++i) {
			Item item = (Item) items.elementAt(i);
			// Direction 1 uses each item's front image at its offset; any other value uses the
			// back image at a mirrored x.
			Image image = direction == 1 ? item.frontImage : item.backImage;
			itemX = item.offsetX;
			itemY = item.offsetY;
			itemWidth = image.getWidth();
			itemHeight = image.getHeight();
			// Type 4 is swapped for the icon one step in 16 (MainCanvas.tick/5). When a style is set,
			// type 4 is not drawn at all.
			if (item.type == 4 && (offsetX / 5 % 16 == 13 || decorated != 0)) {
				if (decorated == 0) {
					if (direction == 1) {
						MainCanvas.graphics.drawImage(iconImages[0], 21, bobbing + 38, 0);
					} else {
						MainCanvas.graphics.drawRegion(iconImages[1], 0, 0, 18, 11, 0, 15, bobbing + 38, 0);
					}
				}
			} else if (item.type != 8 && item.type != 9) {
				if (direction == 1) {
					MainCanvas.graphics.drawImage(image, itemX, itemY + bobbing, 0);
				} else {
					MainCanvas.graphics.drawImage(image, 54 - itemX - itemWidth, itemY + bobbing, 0);
				}
			} else {
				// Items that cross the mirror line are split into two regions
				mirrorCenter = 54 - itemX;
				if (item.type == 9) {
					mirrorWidth = itemWidth - mirrorCenter - 3;
				} else {
					mirrorWidth = itemWidth - mirrorCenter + 1;
				}

				mirrorRest = itemWidth - mirrorWidth;
				// Which slice is drawn where depends on both facing and the moving frame, so the
				// two halves trade places when damaged is set.
				if (direction == 1) {
					if (damaged == 0) {
						MainCanvas.graphics.drawRegion(image, 0, 0, mirrorCenter, itemHeight, 0, itemX, itemY, 0);
					} else {
						MainCanvas.graphics.drawRegion(image, mirrorWidth, 0, mirrorRest, itemHeight, 0, 0, itemY, 0);
					}
				} else if (damaged == 0) {
					MainCanvas.graphics.drawRegion(image, mirrorWidth, 0, mirrorRest, itemHeight, 0, mirrorCenter - mirrorRest,
							itemY, 0);
				} else {
					MainCanvas.graphics.drawRegion(image, 0, 0, mirrorCenter, itemHeight, 0,
							itemX + mirrorCenter - mirrorRest, itemY, 0);
				}
			}
		}

		if (style != 0) {
			Image sprite = null;
			int yOffset = bobbing;
			int extra = offset;
			int direction1 = direction;
			int styleIndex = style;
			Image[] frames = null;
			int frame = 0;
			if (frames.length == 2) {
				frame = (MainCanvas.tick + extra >> 3) % 2;
			}
			short[] offsets = frameOffsets[styleIndex - 1][frame];
			if (direction1 == 1) {
				MainCanvas.graphics.drawImage(sprite, offsets[0], offsets[1] + yOffset, 0);
			} else {
				MainCanvas.graphics.drawImage(sprite, 54 - offsets[0] - offsets[2], offsets[1] + yOffset, 0);
			}
		}

		MainCanvas.graphics.translate(-dx, -dy);
	}

	/**
	 * found slots 0 to 5 record types 4, 2, 8, 7, 3 and 9; each absent type is appended in that
	 * order through createItem, then an exchange sort orders all items by ascending sortKey, so
	 * items with equal keys may change relative order. Other types are kept but do not count.
	 */
	private static void addMissingItems(Vector items, int gender) {
		if (items != null) {
			// A gender of -1 falls back to 0; createItem indexes the part tables by gender, so it
			// must end up 0 or 1.
			if (gender == -1) {
				gender = 0;
			}

			Vector itemCopy = items;
			boolean[] found = new boolean[] { false, false, false, false, false, false };
			int count = itemCopy.size();

			for (int i = 0; i < count; ++i) {
				switch (((Item) itemCopy.elementAt(i)).type) {
				case 2:
					found[1] = true;
					break;
				case 3:
					found[4] = true;
					break;
				case 4:
					found[0] = true;
					break;
				case 7:
					found[3] = true;
					break;
				case 8:
					found[2] = true;
					break;
				case 9:
					found[5] = true;
				}
			}

			boolean[] flags = found;
			if (!found[0]) {
				items.addElement(createItem(4, (byte) gender));
			}

			if (!flags[1]) {
				items.addElement(createItem(2, (byte) gender));
			}

			if (!flags[2]) {
				items.addElement(createItem(8, (byte) gender));
			}

			if (!flags[3]) {
				items.addElement(createItem(7, (byte) gender));
			}

			if (!flags[4]) {
				items.addElement(createItem(3, (byte) gender));
			}

			if (!flags[5]) {
				items.addElement(createItem(9, (byte) gender));
			}

			int size = items.size();

			// Sort items by their drawing order
			for (int i = 0; i < size - 1; ++i) {
				for (int j = i + 1; j < size; ++j) {
					Item first = (Item) items.elementAt(i);
					Item second;
					if ((second = (Item) items.elementAt(j)).sortKey < first.sortKey) {
						items.setElementAt(second, i);
						items.setElementAt(first, j);
					}
				}
			}
		}
	}

	/**
	 * Returns a default part built from the gender's image pair, with some positions depending on
	 * gender; types 5, 6 and any unlisted type give null, and addMissingItems only asks for 2, 3,
	 * 4, 7, 8 and 9.
	 */
	private static Item createItem(int type, byte gender) {
		Item item;
		switch (type) {
		case 2:
			return item = new Item(2, gender == 0 ? 0 : 7, 15, -5, headImages[gender][0], headImages[gender][1]);
		case 3:
			return item = new Item(3, gender == 0 ? -1 : 0, 14, -4, legImages[gender][0], legImages[gender][1]);
		case 4:
			return item = new Item(4, 18, gender == 0 ? 35 : 36, -4, bodyImages[gender][0], bodyImages[gender][1]);
		case 5:
		case 6:
		default:
			return null;
		case 7:
			return item = new Item(7, gender == 0 ? 22 : 18, gender == 0 ? 51 : 50, -2, handImages[gender][0],
					handImages[gender][1]);
		case 8:
			return item = new Item(8, gender == 0 ? 22 : 21, 59, -3, armImages[gender][0], armImages[gender][1]);
		case 9:
			return item = new Item(9, 21, 65, -4, footImages[gender][0], footImages[gender][1]);
		}
	}

	public final void update(long tick) {
		super.update(tick);
		// A 0,0 target means idle, so a figure cannot be sent to the origin; standing on the
		// target also stops movement.
		if (this.targetX == 0 && this.targetY == 0 || this.posX == this.targetX && this.posY == this.targetY) {
			return;
		}

		// direction is 1 when heading right and -1 otherwise, including purely vertical moves, and
		// drawItems uses it to pick front or mirrored images.
		if (this.targetX - this.posX > 0) {
			this.direction = 1;
		} else {
			this.direction = -1;
		}

		// Steps 4 along the axis with more distance left and moves the other by 4 times its
		// remaining distance over the major remainder, e.g. dx 20, dy 10: x moves 4, leaving 16,
		// then y moves 40/16 = 2.
		if (Util.absValue(this.targetX - this.posX) > Util.absValue(this.targetY - this.posY)) {
			if (this.targetX > this.posX) {
				this.posX += 4;
			} else {
				this.posX -= 4;
			}

			if (this.targetX != this.posX) {
				if (this.targetX > this.posX) {
					this.posY += 4 * (this.targetY - this.posY) / (this.targetX - this.posX);
				} else {
					this.posY += 4 * (this.posY - this.targetY) / (this.targetX - this.posX);
				}
			}
		} else {
			if (this.targetY > this.posY) {
				this.posY += 4;
			} else {
				this.posY -= 4;
			}

			if (this.targetY != this.posY) {
				if (this.targetY > this.posY) {
					this.posX += 4 * (this.targetX - this.posX) / (this.targetY - this.posY);
				} else {
					this.posX += 4 * (this.posX - this.targetX) / (this.targetY - this.posY);
				}
			}
		}

		// Within 4 pixels on both axes the figure snaps to the target and clears it, so later
		// updates return early.
		if (Util.absValue(this.targetY - this.posY) <= 4 && Util.absValue(this.targetX - this.posX) <= 4) {
			this.posX = this.targetX;
			this.posY = this.targetY;
			this.targetX = this.targetY = 0;
		}
	}

	/**
	 * Must run before any drawItems call: for each part, index 0 is loaded from a fixed
	 * ImageResources slot after setting the base path and index 1 is its flipped copy, with gender
	 * 0 and 1 using separate slots.
	 */
	public static void loadImages() {
		ImageResources.setBasePath(Resources.basePath);
		baseImages[0] = ImageResources.loadImageAt(0);
		baseImages[1] = Util.flipHorizontal(baseImages[0]);
		iconImages[0] = ImageResources.loadImageAt(1);
		iconImages[1] = Util.flipHorizontal(iconImages[0]);
		backgroundImage = ImageResources.loadImageAt(15);
		bodyImages[0][0] = ImageResources.loadImageAt(8);
		bodyImages[0][1] = Util.flipHorizontal(bodyImages[0][0]);
		bodyImages[1][0] = ImageResources.loadImageAt(7);
		bodyImages[1][1] = Util.flipHorizontal(bodyImages[1][0]);
		headImages[0][0] = ImageResources.loadImageAt(14);
		headImages[0][1] = Util.flipHorizontal(headImages[0][0]);
		headImages[1][0] = ImageResources.loadImageAt(13);
		headImages[1][1] = Util.flipHorizontal(headImages[1][0]);
		armImages[0][0] = ImageResources.loadImageAt(12);
		armImages[0][1] = Util.flipHorizontal(armImages[0][0]);
		armImages[1][0] = ImageResources.loadImageAt(11);
		armImages[1][1] = Util.flipHorizontal(armImages[1][0]);
		handImages[0][0] = ImageResources.loadImageAt(4);
		handImages[0][1] = Util.flipHorizontal(handImages[0][0]);
		handImages[1][0] = ImageResources.loadImageAt(3);
		handImages[1][1] = Util.flipHorizontal(handImages[1][0]);
		legImages[0][0] = ImageResources.loadImageAt(10);
		legImages[0][1] = Util.flipHorizontal(legImages[0][0]);
		legImages[1][0] = ImageResources.loadImageAt(9);
		legImages[1][1] = Util.flipHorizontal(legImages[1][0]);
		footImages[0][0] = ImageResources.loadImageAt(6);
		footImages[0][1] = Util.flipHorizontal(footImages[0][0]);
		footImages[1][0] = ImageResources.loadImageAt(5);
		footImages[1][1] = Util.flipHorizontal(footImages[1][0]);
	}

	static {
		byte[][][] partOffsets = new byte[][][] { { { 16, 58, 0, 2 }, { 20, 43, 0, 0 } },
				{ { -2, 60, 0, 0 }, { -2, 46, 0, 0 } } };
	}
}
