/*
 * Turns server packets about a two-player match into a first-in, first-out queue of QueuedAction
 * objects and runs them one at a time. readMessages and readState parse the stream and append
 * actions. sendNext starts the head action only while busy is false, and update clears busy, so
 * each action must be followed by an update call before the next one can start. Player ids map to
 * slot 0 for localId and slot 1 otherwise, which indexes channels.
 */
import java.io.IOException;
import java.util.Vector;

public final class ChannelManager implements Action, Updatable {
   /**
    * Two sprites indexed by slot; updateChannels dereferences both, so both must be set before a
    * packet is read.
    */
   UnitSprite[] channels = new UnitSprite[2];
   public boolean busy;
   /**
    * Pending actions in arrival order; only sendNext removes them, always from the front.
    */
   private Vector queue = new Vector();
   public int localId;
   private ResultPopup currentSession;
   DefaultCell lastUpdate;
   public PeerInfo peerState;
   public boolean active;
   public byte mode;

   public ChannelManager(Config config) {
   }

   /**
    * Any id other than localId, including an unknown one, falls into slot 1.
    */
   private int resolveSlot(int playerId) {
      return playerId == this.localId ? 0 : 1;
   }

   final void readMessages(DataPacket packet) throws IOException {
      // The reads must follow the server's field order exactly, since skipping one would shift
      // every later field.
      int slot = this.resolveSlot(packet.getInput().readInt());
      this.updateChannels(packet.getInput().readInt(), packet.getInput().readInt());
      byte messageType;
      // Only types 1 and 4 queue an action; any other type queues nothing here, but the entry list
      // below is still read.
      switch (messageType = packet.getInput().readByte()) {
         case 1:
            this.queue.addElement(new QueuedAction(this, 0, slot, null));
            break;
         case 4:
            packet.getInput().readInt();
            packet.getInput().readUTF();
            int value = packet.getInput().readInt();
            this.queue.addElement(new QueuedAction(this, 5, slot, new Integer(value)));
      }

      // Each entry is nine ints and one UTF string, read in full even when its code matches no
      // branch.
      int count = packet.getInput().readInt();

      for(int index = 0; index < count; ++index) {
         int entrySlot = this.resolveSlot(packet.getInput().readInt());
         int code = packet.getInput().readInt();
         System.out.println(code);
         packet.getInput().readUTF();
         packet.getInput().readInt();
         packet.getInput().readInt();
         packet.getInput().readInt();
         int first = packet.getInput().readInt();
         int second = packet.getInput().readInt();
         packet.getInput().readInt();
         packet.getInput().readInt();
         // Negative codes queue action 4, codes 0 to 2 queue action 1, and codes 101 and up queue
         // action 6; codes 3 to 100 queue nothing. For example, code 103 gives offset 2 and a
         // first value of 10.
         if (code < 0) {
            int[] values = new int[]{first, second};
            this.queue.addElement(new QueuedAction(this, 4, entrySlot, values));
         } else if (code >= 0 && code <= 2) {
            int[] values = new int[]{code, first};
            this.queue.addElement(new QueuedAction(this, 1, entrySlot, values));
         } else if (code >= 101) {
            // codes from 101 upward are shifted to start at 8
            int offset = code - 101;
            int[] values = new int[]{offset + 8, first, second};
            this.queue.addElement(new QueuedAction(this, 6, entrySlot, values));
         }
      }

   }

   final void sendNext() {
      // busy is set before execute so a nested sendNext cannot start a second action, and the
      // action stays at the head until execute returns.
      if (!this.queue.isEmpty() && !this.busy) {
         QueuedAction action = (QueuedAction)this.queue.elementAt(0);
         this.busy = true;
         action.execute();
         this.queue.removeElementAt(0);
      }

   }

   public final void readState(DataPacket packet, boolean finished) throws IOException {
      byte result;
      if (finished) {
         DataPacket input = packet;
         ChannelManager manager = this;
         this.currentSession = new ResultPopup();
         if (manager.resolveSlot(input.getInput().readInt()) == 0) {
            manager.currentSession.won = true;
         } else {
            manager.currentSession.won = false;
         }

         result = input.getInput().readByte();
         manager.currentSession.gemsGained = input.getInput().readInt();
         manager.currentSession.expGained = input.getInput().readInt();
         byte spriteCount = input.getInput().readByte();
         if (spriteCount < 0) {
            throw new IOException("Invalid sprite count: " + spriteCount);
         }
         // Zero yields an empty popup; a negative count was rejected above.
         manager.currentSession.sprites = new Slot[spriteCount];
         // Slots sit in a row at y 33, starting at x 80 and stepping by 48, so the third lands at
         // x 176.
         int x = 80;

         for(int index = 0; index < spriteCount; ++index) {
            String title = input.getInput().readUTF();
            String description = input.getInput().readUTF();
            manager.currentSession.sprites[index] = new Slot();
            manager.currentSession.sprites[index].type = 0;
            manager.currentSession.sprites[index].label = title;
            manager.currentSession.sprites[index].detail = description;
            ResultPopup popup = (ResultPopup)manager.currentSession;
            popup.add(manager.currentSession.sprites[index], false);
            manager.currentSession.sprites[index].setPosition(x, 33);
            x += 48;
         }

         // The current screen is assumed to be a HomeScreen here.
         if (manager.localId == Game.player.id) {
            ((HomeScreen)MainCanvas.getCurrentScreen()).refresh();
         }

         // Result 1 adds action 7 carrying the won flag before the action 9 and 8 entries.
         if (result == 1) {
            manager.queue.addElement(new QueuedAction(manager, 7, manager.currentSession.won ? 1 : 0, null));
         }

         manager.queue.addElement(new QueuedAction(manager, 9, result, manager.channels));
         manager.queue.addElement(new QueuedAction(manager, 8, 1, manager.currentSession));
      } else {
         packet.getInput().readInt();
         if ((result = packet.getInput().readByte()) == 1) {
            // This passes the popup last built by a finished state, which is null until one has
            // been read.
            this.queue.addElement(new QueuedAction(this, 7, 1, this.currentSession));
         }

         this.queue.addElement(new QueuedAction(this, 9, result, this.channels));
      }

      // Both paths end by queuing action 2.
      this.queue.addElement(new QueuedAction(this, 2, 0, null));
   }

   public final void handleCommand(Object args) {
      // args must be an Object[] whose first element is an Event.
      switch (((Event)((Object[])args)[0]).id) {
         case 0:
            if (this.currentSession != null) {
               this.currentSession.dismissed = true;
            }
            break;
         case 5:
            Game.showScreen(11, 0, AnimatedImage.getString(11));
      }

   }

   final void updateChannels(int duration, int total) {
      for(int index = 0; index < this.channels.length; ++index) {
         // Only channels with an active timer restart, each taking the current time as its start.
         if (this.channels[index].timerActive) {
            this.channels[index].totalTime = total;
            this.channels[index].timerDuration = duration;
            this.channels[index].startTime = System.currentTimeMillis();
         }
      }

   }

   public final void update() {
      this.busy = false;
   }

   public final void finish() {
      // Queues the same tail as an unfinished readState with result 0, without reading a packet.
      this.queue.addElement(new QueuedAction(this, 9, 0, this.channels));
      this.queue.addElement(new QueuedAction(this, 2, 0, null));
   }
}
