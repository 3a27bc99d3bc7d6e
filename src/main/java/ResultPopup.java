/**
 * Shows the outcome of a battle as a win or loss caption with the experience and gems gained. The
 * popup starts at posY 0 and falls under a gravity of one pixel per frame per frame, bouncing with
 * halved speed until it settles at groundY. update moves it each frame through setPosition, and
 * draw paints a framed panel at fixed offsets from the current position, then the base painting
 * shifted to that position.
 */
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
        // Subtraction binds before the shift, so this is half of the height left over by the
        // 88-pixel panel body. On a 320-pixel screen, groundY is 116.
        groundY = MainCanvas.height - 88 >> 1;
        velocityY = 0;
    }

    public final void update()
    {
        super.update();
        posY += velocityY;
        velocityY += gravity;
        // Each landing reverses and halves the speed, with integer division truncating toward
        // zero. A hit at 9 bounces back at -4; once the speed is 2 or less it is zeroed and the
        // popup rests.
        if(posY >= groundY)
        {
            posY = groundY;
            velocityY = -velocityY;
            velocityY /= 2;
            if(Util.absValue(velocityY) <= 2)
                velocityY = 0;
        }
        setPosition(x, posY);
    }

    // A won battle ends with sparkles over the screen.
    public final void onShow()
    {
        super.onShow();
        if(won)
            MainCanvas.getCurrentScreen().addEffect(new SparkleEffect());
    }

     public final void draw()
    {
	int i = this.x, j = this.y;
	int top = j;
	int left = i;
	MainCanvas.graphics.setColor(16579281);
	MainCanvas.graphics.fillRect(left + 4, top + 10, 167, 78);
	MainCanvas.graphics.setColor(3872520);
	MainCanvas.graphics.drawRect(left + 3, top + 9, 168, 79);
			MainCanvas.graphics.setColor(15908229);
	MainCanvas.graphics.fillRect(left + 49, top + 3, 75, 13);
	MainCanvas.graphics.setColor(3872520);
	MainCanvas.graphics.drawRect(left + 48, top + 2, 76, 14);
	MainCanvas.graphics.setColor(11957037);
	MainCanvas.graphics.fillRect(left + 49, top + 12, 75, 4);
	MainCanvas.graphics.setColor(13470274);
	MainCanvas.graphics.fillRect(left + 49, top + 6, 75, 6);

	MainCanvas.graphics.setColor(5262408);
	MainCanvas.graphics.fillRect(left + 3, top + 89, 169, 1);

	MainCanvas.graphics.setColor(5262408);
	MainCanvas.graphics.fillRect(left + 172, top + 9, 1, 80); // Vẽ nét dài

	i += 20;




		if(won)
            	Resources.font.drawString(MainCanvas.graphics, "Thắng", MainCanvas.width >> 1, j + 2, 17);
        else
            	Resources.font.drawString(MainCanvas.graphics, "Thua", MainCanvas.width >> 1, j + 2, 17);

        j += 23;
        Resources.font.drawString(MainCanvas.graphics, (new StringBuffer()).append("Exp +").append(expGained).toString(), i, j, 0);
        j += Resources.font.getHeight();
        Resources.font.drawString(MainCanvas.graphics, (new StringBuffer()).append("+").append(gemsGained).append(" (ngoc)").toString(), i, j, 0);
        // Moves the origin to the popup so the base paint draws in local coordinates; the second
        // translate undoes it.
        MainCanvas.graphics.translate(x, y);
        paint();
        MainCanvas.graphics.translate(-x, -y);
        
    }


}
