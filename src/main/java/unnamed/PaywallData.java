/*
 * Flattened record of where a paywall was shown. The two ids are passed in directly. Placement,
 * targeting revision, targeting rule id, workflow id, step id and blob reference are copied out of
 * an optional context. All eight fields are nullable and all take part in equals, hashCode and
 * toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallData {
   public final String paywallId;
   public final String offeringId;
   public final String placementIdentifier;
   public final Integer targetingRevision;
   public final String targetingRuleId;
   public final String workflowId;
   public final String stepId;
   public final String blobRef;

   /**
    * A null context, or a context whose targeting is null, leaves the matching fields null rather
    * than failing. For example, a context with null targeting and workflowId "w" gives null
    * revision and rule id and workflowId "w".
    */
   public PaywallData(String paywallId, String offeringId, PaywallContext context) {
      String placementIdentifier = context != null ? context.placementIdentifier : null;
      TargetingInfo targeting;
      Integer targetingRevision;
      if (context != null && (targeting = context.targeting) != null) {
         targetingRevision = targeting.revision;
      } else {
         targetingRevision = null;
      }

      TargetingInfo ruleTargeting;
      String targetingRuleId;
      if (context != null && (ruleTargeting = context.targeting) != null) {
         targetingRuleId = ruleTargeting.ruleId;
      } else {
         targetingRuleId = null;
      }

      String workflowId = context != null ? context.workflowId : null;
      String stepId = context != null ? context.stepId : null;
      String blobRef = context != null ? context.blobRef : null;
      this.paywallId = paywallId;
      this.offeringId = offeringId;
      this.placementIdentifier = placementIdentifier;
      this.targetingRevision = targetingRevision;
      this.targetingRuleId = targetingRuleId;
      this.workflowId = workflowId;
      this.stepId = stepId;
      this.blobRef = blobRef;
   }

   @Override
   public final boolean equals(Object other) {
      // Fields are compared in declaration order with the null-aware areEqual, so two nulls count
      // as equal. The first mismatch returns false.
      if (this == other) {
         return true;
      } else if (!(other instanceof PaywallData)) {
         return false;
      } else {
         PaywallData data = (PaywallData) other;
         if (!Intrinsics.areEqual(this.paywallId, data.paywallId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.offeringId, data.offeringId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.placementIdentifier, data.placementIdentifier)) {
            return false;
         } else if (!Intrinsics.areEqual(this.targetingRevision, data.targetingRevision)) {
            return false;
         } else if (!Intrinsics.areEqual(this.targetingRuleId, data.targetingRuleId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.workflowId, data.workflowId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.stepId, data.stepId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.blobRef, data.blobRef);
         }
      }
   }

   @Override
   public final int hashCode() {
      int empty = 0;
      String paywallId = this.paywallId;
      // Each nullable field adds 0 when null, then the running total is multiplied by 31. For
      // example, with only paywallId "a" (hash 97) set, the result is 97 × 31^7, wrapped to 32
      // bits by int arithmetic.
      int result = (paywallId == null ? 0 : paywallId.hashCode()) * 31;
      String offeringId = this.offeringId;
      result = (result + (offeringId == null ? 0 : offeringId.hashCode())) * 31;
      String placementIdentifier = this.placementIdentifier;
      result = (result + (placementIdentifier == null ? 0 : placementIdentifier.hashCode())) * 31;
      Integer targetingRevision = this.targetingRevision;
      result = (result + (targetingRevision == null ? 0 : targetingRevision.hashCode())) * 31;
      String targetingRuleId = this.targetingRuleId;
      result = (result + (targetingRuleId == null ? 0 : targetingRuleId.hashCode())) * 31;
      String workflowId = this.workflowId;
      result = (result + (workflowId == null ? 0 : workflowId.hashCode())) * 31;
      String stepId = this.stepId;
      result = (result + (stepId == null ? 0 : stepId.hashCode())) * 31;
      String blobRef = this.blobRef;
      return result + (blobRef != null ? blobRef.hashCode() : empty);
   }

   @Override
   public final String toString() {
      // The text starts with "Data(" rather than the class name; the blobRef and the ')' are
      // handed to Strings.closeWith to finish it.
      return Strings.closeWith(new StringBuilder("Data(paywallId=").append(this.paywallId).append(", offeringId=").append(this.offeringId)
            .append(", placementIdentifier=").append(this.placementIdentifier).append(", targetingRevision=").append(this.targetingRevision)
            .append(", targetingRuleId=").append(this.targetingRuleId).append(", workflowId=").append(this.workflowId).append(", stepId=").append(this.stepId)
            .append(", blobRef="), this.blobRef, ')');
   }
}
