public final class ResultPopup extends BaseScreen
{
    public boolean won;
    public int expGained;
    public int gemsGained;
    public Slot sprites[];
    private int groundY;
    private int posY;
    private int velocityY;
    private int gravity;

    public ResultPopup()
    {
        gravity = 1;
        // This rest line centres a panel 88 pixels tall, since subtraction binds before the shift.
        // For example, height 320 gives (320 - 88) >> 1 = 116.
        groundY = Canvas.height - 88 >> 1;
        velocityY = 0;
    }

    public final void update()
    {
        super.update();
        // Position moves first, then gravity adds 1 per frame; the fall starts at posY 0.
        posY += velocityY;
        velocityY += gravity;
        if(posY >= groundY)
        {
            posY = groundY;
            // Each bounce reverses and halves the speed with truncation, so 10 becomes -5. A
            // bounce at 5 gives -2, which is within 2, so movement stops.
            velocityY = -velocityY;
            velocityY /= 2;
            if(Util.absValue(velocityY) <= 2)
                velocityY = 0;
        }
        setPosition(originX, posY);
    }

     public final void paintResultPanel()
    {
	int i = this.originX, j = this.originY;
	int top = j;
	int left = i;
	Canvas.graphics.setColor(16579281);
	Canvas.graphics.fillRect(left + 4, top + 10, 167, 78);
	Canvas.graphics.setColor(3872520);
	Canvas.graphics.drawRect(left + 3, top + 9, 168, 79);
			Canvas.graphics.setColor(15908229);
	Canvas.graphics.fillRect(left + 49, top + 3, 75, 13);
	Canvas.graphics.setColor(3872520);
	Canvas.graphics.drawRect(left + 48, top + 2, 76, 14);
	Canvas.graphics.setColor(11957037);
	Canvas.graphics.fillRect(left + 49, top + 12, 75, 4);
	Canvas.graphics.setColor(13470274);
	Canvas.graphics.fillRect(left + 49, top + 6, 75, 6);

	Canvas.graphics.setColor(5262408);
	Canvas.graphics.fillRect(left + 3, top + 89, 169, 1);

	Canvas.graphics.setColor(5262408);
	Canvas.graphics.fillRect(left + 172, top + 9, 1, 80); // Vẽ nét dài

	// The text column is indented 20 pixels from the panel's left edge.
	i += 20;




		if(won)
            	Fonts2.font.drawText(Canvas.graphics, "Thắng", Canvas.width >> 1, j + 2, 17);
        else
            	Fonts2.font.drawText(Canvas.graphics, "Thua", Canvas.width >> 1, j + 2, 17);

        j += 23;
        Fonts2.font.drawText(Canvas.graphics, (new StringBuffer()).append("Exp +").append(expGained).toString(), i, j, 0);
        j += Fonts2.font.getHeight();
        Fonts2.font.drawText(Canvas.graphics, (new StringBuffer()).append("+").append(gemsGained).append(" (ngoc)").toString(), i, j, 0);
        // Children paint in panel-local coordinates, and the translation is undone afterwards.
        Canvas.graphics.translate(originX, originY);
        paint();
        Canvas.graphics.translate(-originX, -originY);
        
    }


}
