/**
 * A dialog with two layouts: the public four-argument constructor wraps a message above one text
 * field near the screen bottom, while the form constructors stack a label and a TextInput for each
 * entry in defaults, under an optional centred title. getItemText returns the single field's text
 * when textField is set, otherwise the indexed form field's text. paint draws either the wrapped
 * message lines or a two-part divider under the title row. Callers read typed values through
 * getItemText once the left or right Event fires, as the board list does with index 0.
 */
public final class MessageDialog extends BaseScreen {
	private String[] lines;
	public TextInput textField;
	private TextInput[] itemFields;
	private ImageTextLabel[] itemLabels;
	private ImageTextLabel titleLabel;
	private int itemCount = 0;
	private boolean textOnly = false;

	public MessageDialog(String content, Event leftEvent, Event rightEvent, int debug) {
		// Starts 69 pixels tall and 8 pixels in from each side, sitting one itemHeight plus
		// padding above the screen bottom.
		super(8, MainCanvas.height - Theme.itemHeight - 69 - Theme.defaultPadding, MainCanvas.width - 16, 69);
		this.padding = Theme.defaultPadding;
		this.textOnly = true;
		this.textField = new TextInput();
		// The field fills the inner width and sits at the bottom of the content area; both insets
		// exclude padding and border on each side.
		this.textField.setBounds(0, this.height - Theme.itemHeight - 2 * (this.padding + this.border), this.width - 2 * (this.padding + this.border), Theme.itemHeight);
		this.add(this.textField, false);
		this.leftCommand = leftEvent;
		this.rightCommand = rightEvent;
		// The fourth argument becomes the field's maximum length.
		this.textField.setMaxLength(debug);
		this.textField.setText("");
		this.lines = Fonts.bodyFont.wrap(content, this.width - 2 * (this.padding + this.border));
		// Content height is the wrapped lines times font height plus the field plus both insets,
		// e.g. 3 lines of 12, a 20 px field and insets of 2*(3+1) give 64, under 70, so the dialog
		// keeps its 69 height.
		this.size.height = this.lines.length * Fonts.bodyFont.getHeight() + this.textField.height + 2 * (this.padding + this.border);
		if (this.size.height >= 70) {
			this.height = this.size.height;
		}

		this.focusedItem = this.textField;
	}

	public final String getItemText(int count) {
		// The form constructors never set textField, so it stays null there and count picks an
		// itemFields entry; in the message layout count is ignored.
		if (this.textField != null) {
			return this.textField.getText();
		} else {
			return this.itemFields[count].getText();
		}
	}

	public MessageDialog(String title, String[] labels, int[] defaults, Event leftEvent, Event rightEvent) {
		this(title, labels, defaults, null, leftEvent, rightEvent);
	}

	private MessageDialog(String title, String[] labels, int[] defaults, int[] debug, Event leftEvent, Event rightEvent) {
		// This height is provisional and is recomputed below from the laid-out content size.
		super(MainCanvas.width / 10, 100, 4 * MainCanvas.width / 5, 2 * Theme.itemHeight * labels.length + Theme.defaultPadding + Theme.margin);
		this.padding = Theme.defaultPadding;
		this.itemCount = defaults.length;
		this.itemFields = new TextInput[this.itemCount];
		this.itemLabels = new ImageTextLabel[this.itemCount];
		this.textOnly = false;
		this.wrapItems = true;
		this.columnGap = 2;
		if (title != null) {
			this.titleLabel = new ImageTextLabel(title, Fonts.bodyFont);
			this.titleLabel.padding = 0;
			this.titleLabel.setBounds(0, 0, this.width, this.titleLabel.font.getHeight() + 2);
			this.titleLabel.alignment = 17;
			this.add(this.titleLabel, false);
		}

		// labels and defaults are read at the same index, so labels needs at least defaults.length
		// entries.
		for (int fieldIndex = 0; fieldIndex < this.itemCount; ++fieldIndex) {
			this.itemFields[fieldIndex] = new TextInput(0, Theme.itemHeight + this.padding, this.width - (this.padding + this.border << 1), Theme.itemHeight);
			this.itemFields[fieldIndex].defaultSelection = defaults[fieldIndex];
			this.itemLabels[fieldIndex] = new ImageTextLabel(labels[fieldIndex]);
			this.itemLabels[fieldIndex].padding = 0;
			this.itemLabels[fieldIndex].setBounds(0, this.padding << 1, this.width - (this.padding << 1), this.itemLabels[fieldIndex].font.getHeight() + 2);
			this.add(this.itemLabels[fieldIndex], false);
			this.add(this.itemFields[fieldIndex], false);
		}

		this.leftCommand = leftEvent;
		this.rightCommand = rightEvent;
		this.select(1);
		this.focusedItem = this.itemFields[0];
		// Shorter content gets a fitted height; otherwise the dialog is capped 10 pixels inside
		// the space between the margins, and scrolling is turned on below when the content exceeds
		// it.
		if (this.size.height < MainCanvas.height - Theme.margin - Theme.bottomMargin) {
			this.height = this.size.height + (this.border + this.padding << 1);
		} else {
			if (this.titleLabel != null) {
				this.titleLabel.autoHeight = true;
			}
			this.height = MainCanvas.height - Theme.margin - Theme.bottomMargin - 10;
		}

		// Centring has to follow the height choice above, since it uses the final height.
		this.y = (MainCanvas.height - this.height) / 2;
		if (this.size.height > this.height) {
			this.scrollable = true;
		}
	}

	public final void paint() {
		super.paint();
		if (!this.textOnly) {
			if (Theme.colorScheme == 0) {
				// Two half-width strokes with swapped colours form a divider just under the title
				// row that moves with scrollY; scheme 0 takes Theme.highlightColor, other schemes
				// a fixed colour.
				Painter.drawBorder(MainCanvas.graphics, Theme.highlightColor, -1, this.padding, -this.scrollY + Theme.itemHeight - 6, (this.width >> 1) - this.padding, 1, true);
				Painter.drawBorder(MainCanvas.graphics, -1, Theme.highlightColor, (this.width >> 1) - this.padding, -this.scrollY + Theme.itemHeight - 6, (this.width >> 1) - this.padding, 1, true);
			} else {
				Painter.drawBorder(MainCanvas.graphics, 4945818, -1, this.padding, -this.scrollY + Theme.itemHeight - 6, (this.width >> 1) - this.padding, 1, true);
				Painter.drawBorder(MainCanvas.graphics, -1, 4945818, (this.width >> 1) - this.padding, -this.scrollY + Theme.itemHeight - 6, (this.width >> 1) - this.padding, 1, true);
			}
		} else {
			// Centres the text block in the space above the field, e.g. a field at y 40 with 2
			// lines of 12 gives 20 - 12 = 8.
			int startY = (((TextInput) this.textField).y >> 1) - (this.lines.length * Fonts.bodyFont.getHeight() >> 1);
			int drawY = startY;

			for (int i = 0; i < this.lines.length; ++i) {
				Fonts.bodyFont.drawString(MainCanvas.graphics, this.lines[i], (this.width >> 1) - this.padding - this.border, drawY, 17);
				drawY += Fonts.bodyFont.getHeight();
			}
		}
	}
}
