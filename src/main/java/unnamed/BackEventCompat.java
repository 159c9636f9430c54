/*
 * Immutable value copying a back-gesture snapshot's touch position, progress, swipe edge and frame
 * time into public final fields, with a toString that prints all five.
 */
package unnamed;

public final class BackEventCompat {
   public final float touchX;
   public final float touchY;
   public final float progress;
   public final int swipeEdge;
   public final long frameTimeMillis;

   /**
    * The fields are primitives, so later changes to the snapshot do not reach this instance.
    */
   public BackEventCompat(BackEventSnapshot snapshot) {
      this.touchX = snapshot.touchX;
      this.touchY = snapshot.touchY;
      this.progress = snapshot.progress;
      this.swipeEdge = snapshot.swipeEdge;
      this.frameTimeMillis = snapshot.frameTimeMillis;
   }

   @Override
   public final String toString() {
      return "BackEventCompat(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge
            + ", frameTimeMillis=" + this.frameTimeMillis + ")";
   }
}
