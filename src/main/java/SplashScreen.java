/*
 * Runs the startup screen in one of two modes chosen by the constructor argument. In mode 0 the
 * constructor loads base resources and the logo, layout starts a background thread whose run
 * creates the Game and loads images and fonts, and tick opens HomeScreen only once both the timer
 * has run out and that thread has set finished. In mode 1 ten regions of one image bounce in turn
 * at the bottom right. tick decays each region's height step and kicks one region per tick, and
 * paint turns those steps into vertical offsets.
 */
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen implements Runnable {

   private int mode;
   private Image logo;
   /**
    * Minimum number of ticks mode 0 stays on screen. tick leaves only when this has reached zero
    * and loading is finished, whichever comes later.
    */
   private int timer = 40;
   private Image animImage;
   /**
    * Each pair is {x offset, width} of one letter region inside animImage. Every value stays below
    * 128, so the byte casts keep them positive.
    */
   private byte[][] frameRegions;
   /**
    * Current height step of each region, from 3 down to 0. It is used as an index into
    * heightTable.
    */
   private byte[] heights;
   /**
    * Vertical offset for each height step. Step 3 raises a region 3 pixels, step 1 lowers it 2,
    * and steps 2 and 0 leave it at rest.
    */
   private byte[] heightTable;
   /**
    * Cycles through 0 to 15. Only 0 to 9 kick a region, so values 10 to 15 leave a six-tick pause
    * before the wave repeats.
    */
   private byte frameIndex;
   /**
    * Written by the loader thread and read by tick on the UI side, hence volatile.
    */
   private volatile boolean finished;


   public SplashScreen(int mode) {
      super(true);
      this.mode = mode;
      if(mode == 0) {
         // The base path and Resources.load are set up on the constructing thread, before layout
         // starts the loader thread that calls loadImageAt.
         ImageResources.setBasePath(Resources.basePath);
         Resources.load();
         this.loadResources(0);
      } else if(mode == 1) {
         // loadResources(1) switches the shared ImageResources base path to Fonts.basePath before
         // loading the animation image.
         this.loadResources(1);
         this.frameRegions = new byte[][]{{(byte)0, (byte)16}, {(byte)17, (byte)12}, {(byte)29, (byte)14}, {(byte)43, (byte)15}, {(byte)64, (byte)10}, {(byte)75, (byte)12}, {(byte)88, (byte)5}, {(byte)97, (byte)6}, {(byte)105, (byte)6}, {(byte)113, (byte)6}};
         this.heights = new byte[10];
         this.heightTable = new byte[]{(byte)0, (byte)-2, (byte)0, (byte)3};
      }

   }

   public final void layout(int index, boolean flag) {
      super.layout(index, flag);
      // finished is cleared before the thread starts, so tick waits for this run. Each layout call
      // starts a fresh thread.
      this.finished = false;
      (new Thread(this)).start();
   }

   public final void tick() {
      switch(this.mode) {
      case 0:
         // The timer keeps counting below zero while loading is still running, so the home screen
         // opens on the first tick after finished turns true.
         if(this.timer <= 0 && this.finished) {
            (new HomeScreen()).open(0);
            return;
         }

         --this.timer;
         return;
      case 1:
         // Decrement first, then kick. A region kicked at frameIndex 2 shows step 3 this tick,
         // then 2, 1 and 0 on the next three ticks.
         for(int i = 0; i < 10; ++i) {
            if(this.heights[i] > 0) {
               --this.heights[i];
            }
         }

         if(this.frameIndex < 10) {
            this.heights[this.frameIndex] = 3;
         }

         ++this.frameIndex;
         if(this.frameIndex > 15) {
            this.frameIndex = 0;
         }
      default:
      }
   }

   public final void paint() {
      switch(this.mode) {
      case 0:
         MainCanvas.graphics.setColor(0);
         MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
         MainCanvas.graphics.drawImage(this.logo, MainCanvas.halfWidth, MainCanvas.halfHeight, 3);
         MainCanvas.graphics.setColor(16736256);
         // Three loading dots below the logo, appearing one by one
         int phase = MainCanvas.tick % 40;
         // Anchor 3 centres the logo, so half its height past the centre is its bottom edge, and
         // the dots sit 5 pixels below it.
         int dotY = MainCanvas.halfHeight + this.logo.getHeight() / 2 + 5;
         if(phase > 30) {
            MainCanvas.graphics.fillRect(MainCanvas.halfWidth + 8, dotY, 4, 4);
         }

         if(phase > 20) {
            MainCanvas.graphics.fillRect(MainCanvas.halfWidth - 2, dotY, 4, 4);
         }

         if(phase > 10) {
            MainCanvas.graphics.fillRect(MainCanvas.halfWidth - 12, dotY, 4, 4);
         }
         break;
      case 1:
         MainCanvas.graphics.setColor(0);
         MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
         int height = this.animImage.getHeight();

         // Each letter region bounces according to its current height step
         for(int i = 0; i < 10; ++i) {
            // Regions are placed at their own x offsets inside a strip whose right end is 10
            // pixels from the screen edge. Anchor 36 aligns each region's bottom-left corner 5
            // pixels above the screen bottom, shifted up by the heightTable offset.
            MainCanvas.graphics.drawRegion(this.animImage, this.frameRegions[i][0], 0, this.frameRegions[i][1], height, 0, MainCanvas.width - this.animImage.getWidth() - 10 + this.frameRegions[i][0], MainCanvas.height - this.heightTable[this.heights[i]] - 5, 36);
         }
      default:
      }
   }

   /**
    * Turns off packet logging, applies theme 1 and flags any current connection to stop.
    */
   public static void resetState() {
      DataPacket.verbose = false;
      Theme.configure((byte)1);
      if(Connection.current != null) {
         Connection.current.running = false;
      }

      if(Resources.fade != null) {
         // An existing Fade is wrapped in a new Fade; when none exists nothing is created.
         Resources.fade = new Fade(Resources.fade, -16777216);
      }

   }

   private void loadResources(int which) {
      try {
         if(which == 0) {
            this.logo = Image.createImage("/meLogo.png");
            return;
         }

         if(which == 1) {
            ImageResources.setBasePath(Fonts.basePath);
            this.animImage = ImageResources.loadImageAt(14);
            return;
         }
      } catch (Exception e) {
         // On any failure the logo or animImage field is left null.
         return;
      }

   }

   public final void run() {
      switch(this.mode) {
      case 0:
            // Game.instance is created before resetState and Resources.init run, and Fonts.load
            // comes before Fonts.init.
            Game.instance = new Game();
            resetState();
            Resources.init();
            ImageResources.loadImageAt(5);
            ImageResources.loadImageAt(6);
            Resources.iconImage = ImageResources.loadImageAt(0);
            Resources.animation = new AnimatedImage(ImageResources.loadImageAt(7), 6);
            Fonts.load();
            Fonts.init();
      default:
         // Mode 0 falls through to here after loading; mode 1 only sets the flag.
         this.finished = true;
      }
   }
}
