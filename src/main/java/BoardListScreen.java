/*
 * Shows a grid of boards on a dark green backdrop and sends message 24 to the server with either a
 * chosen board's id or a number the user types. layoutBoards rebuilds the ScrollList from a Vector
 * of Board objects, sizes it and resets pageIndex to 0. handleCommand receives three events: Event
 * 1000 (the right command) opens an input dialog, Event 1001 comes from that dialog, and Event 5
 * is the list's left command, whose data is the same Vector. Both request paths call Game.flush
 * before Connection.sendArray.
 */
import java.util.Vector;

public final class BoardListScreen extends Screen {
	private Container menu;
	public int pageIndex;
	int itemSize;
	private int scrollOffset;

	public BoardListScreen(String title) {
		super(true);
		this.title = title;
		this.name = "BOARDLIST";
		this.backColor = Game.backgroundColor;
		this.rightCommand = new Event(1000, AnimatedImage.getString(189), this);
	}

	public final void paintBackground() {
		MainCanvas.graphics.setColor(2425856);
		MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
	}

	public final void layoutBoards(Vector boards) {
		// Removes the previous list first, so repeated calls leave a single menu in root.
		this.root.remove(this.menu);
		int count = boards.size();
		// Cells are square: the larger icon dimension plus padding on both sides, e.g. a 24x20
		// icon with padding 3 gives 30.
		this.itemSize = Math.max(Resources.iconImage.getHeight(), Resources.iconImage.getWidth()) + (Theme.defaultPadding << 1);
		this.menu = new ScrollList(this, 2, boards);
		this.menu.setBounds(0, Theme.margin, MainCanvas.width, MainCanvas.height - (Theme.margin << 1));
		this.menu.scrollable = true;
		this.menu.wrapItems = true;
		this.menu.padding = Theme.defaultPadding;
		// Columns fit into the inner width, e.g. width 176 and padding 3 give (176-6)/30 = 5, and
		// columnGap splits the 20 spare pixels into 6 gaps of 3; columns must come out at least 1
		// because the row count divides by it.
		this.menu.columns = (this.menu.width - 2 * this.menu.padding) / this.itemSize;
		this.menu.columnGap = (this.menu.width - 2 * this.menu.padding - this.itemSize * this.menu.columns)
				/ (this.menu.columns + 1);
		// Rounds up, e.g. 11 boards in 5 columns give 2 full rows plus a partial one, so 3.
		int rows = count / this.menu.columns;
		if (boards.size() % this.menu.columns != 0) {
			rows++;
		}
		this.menu.size.width = this.menu.columns * this.itemSize;
		this.menu.size.height = rows * this.itemSize;
		this.root.add(this.menu, false);
		this.menu.leftCommand = new Event(5, AnimatedImage.getString(231), boards, this);
		this.pageIndex = 0;
		// Counts the items in the rows that fit in the visible height plus two more rows, e.g.
		// height 160 / 30 = 5, +2 = 7 rows, times 5 columns = 35.
		this.scrollOffset = (this.menu.height / this.itemSize + 2) * this.menu.columns;
		this.menu.refresh();
	}

	public final void handleCommand(Object data) {
		Event event = (Event) ((Object[]) data)[0];
		switch (event.id) {
		case 1000: {
			Event yesEvent = new Event(1001, AnimatedImage.getString(337), this);
			Game.openDialog(AnimatedImage.getString(189), yesEvent, Game.backCommand, 1);
			break;
		}

		case 1001: {
			MessageDialog dialog = (MessageDialog) currentDialog;
			Game.flush();
			// The dialog text must parse as an int, or Integer.parseInt throws
			// NumberFormatException; it is sent with the player's cell coordinates.
			Connection.sendArray(24, new int[] { Game.player.id, Integer.parseInt(dialog.getItemText(0)),
					Game.instance.cellX, Game.instance.cellY });
			break;
		}

		case 5: {
			Vector boardList;
			// event.data is the boards Vector attached to the left command, and pageIndex must
			// stay below its size.
			Board board = (Board) (boardList = (Vector) event.data).elementAt(this.pageIndex);
			Game.flush();
			Connection.sendArray(24, new int[] { Game.player.id, board.id, 100, Strings.nameHash(Game.player.id) });
			break;
		}
		}
	}

	// Gives other classes read access to the private scroll offset.
	static int getScrollOffset(BoardListScreen screen) {
		return screen.scrollOffset;
	}
}
