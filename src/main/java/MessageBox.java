/**
 * Shows a message dialog placed just above the bottom margin of the canvas. The constructor wraps
 * the text, picks the events, and sizes and places the box once. After that, paint, paintContent
 * and update run each frame using the stored lines, textTop and icon size. The integer type
 * changes the behaviour: 2 adds an animated icon to the left of the text, 1 fills a plain
 * rectangle in place of the base frame, and any other value uses the base look.
 */
public final class MessageBox extends BaseScreen {
  //--------------------------------------------------------------------------- Attributes
  public int type = 0;
  private String[] lines;
  //......................................................................................
  private int textTop;
  private int iconWidth;
  private int iconHeight;
  private byte iconFrame = 0;

  //--------------------------------------------------------------------------- Initialization
  public MessageBox(final String message, final Event left, final Event right, final Event after, final int type) {

    // Set the vertical spacing
    this.vSpace = Theme.spacing;

    // Set events, falling back to the default one
    leftCommand = (left == null ? Game.backCommand : left);
    rightCommand = (right == null ? Game.backCommand : right);
    afterEvent = (after == null ? Game.backCommand : after);

    // Set type
    this.type = type;

    // Set flags for different types
    if (type == 2) {
      iconWidth = Resources.icon.width >> 2;                  // /4
      iconHeight = Resources.icon.height;
    } else if (type == 1) {
      flatStyle = true;
    }

    width = MainCanvas.width - (vSpace << 1);

    viewport.width = width - (vSpace << 1);

    // For type 2, the wrap width loses the icon, one gap and the padding once. For other types,
    // gap plus padding is taken off both sides.
    lines = Resources.font.wrap(message, width - (type == 2 ? iconWidth + vSpace + padding : (vSpace + padding) << 1));

    // The height is both margins plus one font row per wrapped line, with a floor of 60. For
    // example, one 12px line with vSpace plus padding of 8 gives 28, which is raised to 60.
    height = (vSpace + padding << 1) + Resources.font.getHeight() * lines.length;
    if (height < 60) {
      height = 60;
    }

    // Set coordinates
    {
      final int bottomPosition = Theme.bottomMargin;
      setBounds(Theme.spacing, MainCanvas.height - bottomPosition - height - vSpace, width, height);
    }

    // Calculate first text top
    textTop = (height >> 1) - (((lines.length * Resources.font.getHeight())) / 2) - vSpace - padding;
  }

  //--------------------------------------------------------------------------- Methods
  public final void paint() {
    // A flat box draws only a fill inset by 2px on each side and skips the base painting.
    if (type == 1) {
      MainCanvas.graphics.setColor(Theme.fillColor);
      MainCanvas.graphics.fillRect(2, 2, width - 4, height - 4);
    } else {
      super.paint();
    }
  }

  //......................................................................................
  public final void paintContent() {

    // Call base content paint
    super.paintContent();

    // Show icon
    if (type == 2) {
      // The icon is centred vertically in the box and drawn at the current animation frame.
      Resources.icon.draw(MainCanvas.graphics, iconFrame, vSpace, (this.height >> 1) - (iconHeight >> 1) - vSpace, 0, 0);
    }

    // Print each line
    for (int line = 0, lineTop = textTop; line < lines.length; line++, lineTop += Resources.font.getHeight()) {
      // The x value is half of width plus the icon space (added for type 2 only), less twice
      // vSpace, so the text moves right to clear the icon.
      Resources.font.drawString(MainCanvas.graphics, lines[line], (width + (type == 2 ? iconWidth + vSpace : 0) >> 1) - (vSpace << 1), lineTop, 17);
    }
  }

  //......................................................................................
  public final void update() {

    // Call super update
    super.update();

    // Animate icon
    if (type == 2 && MainCanvas.tick % 2 == 0) {
      iconFrame++;
      if (iconFrame == Resources.icon.frameCount) {
        iconFrame = 0;
      }
    }
  }

}
