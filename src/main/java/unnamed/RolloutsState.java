/*
 * Value wrapper around a set of rollout assignments whose equals and hashCode depend only on that
 * set.
 */
package unnamed;

import java.util.HashSet;

public final class RolloutsState {
   public final HashSet rolloutAssignments;

   public RolloutsState(HashSet rolloutAssignments) {
      this.rolloutAssignments = rolloutAssignments;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (other instanceof RolloutsState) {
         RolloutsState state = (RolloutsState) other;
         return this.rolloutAssignments.equals(state.rolloutAssignments);
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // The XOR with 1000003 keeps the hash consistent with equals, since equal sets give equal
      // set hashes.
      return this.rolloutAssignments.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
   }
}
