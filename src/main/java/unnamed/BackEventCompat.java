package unnamed;

/**
 * Copies a back gesture snapshot at construction. The values are primitives, so later changes to
 * the snapshot are not reflected here.
 */
public final class BackEventCompat {
   public final float touchX;
   public final float touchY;
   public final float progress;
   public final int swipeEdge;
   public final long frameTimeMillis;

   public BackEventCompat(BackEventSnapshot snapshot) {
      float touchX = snapshot.touchX;
      float touchY = snapshot.touchY;
      float progress = snapshot.progress;
      int swipeEdge = snapshot.swipeEdge;
      long frameTimeMillis = snapshot.frameTimeMillis;
      this.touchX = touchX;
      this.touchY = touchY;
      this.progress = progress;
      this.swipeEdge = swipeEdge;
      this.frameTimeMillis = frameTimeMillis;
   }

   @Override
   public final String toString() {
      return "BackEventCompat(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge
            + ", frameTimeMillis=" + this.frameTimeMillis + ")";
   }
}
