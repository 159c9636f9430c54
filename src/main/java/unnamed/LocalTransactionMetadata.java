/*
 * Serializable record of a local transaction holding five fields: a token, receipt info, optional
 * paywall post-receipt data, who completes purchases, and optional workflow metadata. The first
 * constructor serves deserialization and takes a bitmask of the fields that are present. The
 * second is for direct construction. equals and hashCode both cover all five fields.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class LocalTransactionMetadata {
   public static final LocalTransactionMetadataCompanion Companion = new LocalTransactionMetadataCompanion();
   /**
    * One lazy serializer slot per property in declaration order, and the other four slots are
    * null. Only the fourth, for purchasesAreCompletedBy, is filled, and SerializerFactory(23)
    * builds it on first use. It runs in PUBLICATION mode, so racing threads may each build one,
    * but only one value is kept.
    */
   public static final Lazy[] childSerializers;
   public final String token;
   public final ReceiptInfo receiptInfo;
   public final PaywallPostReceiptData paywallPostReceiptData;
   public final PurchasesCompletedBy purchasesAreCompletedBy;
   public final WorkflowMetadata workflowMetadata;

   static {
      SerializerFactory provider = new SerializerFactory(23);
      childSerializers = new Lazy[]{null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider), null};
   }

   public LocalTransactionMetadata(int presentFields, String token, ReceiptInfo receiptInfo, PaywallPostReceiptData paywallPostReceiptData, PurchasesCompletedBy purchasesAreCompletedBy, WorkflowMetadata workflowMetadata) {
      // Mask 11 (1+2+8) covers the three fields assigned unconditionally: token, receiptInfo and
      // purchasesAreCompletedBy. Bits 4 and 16 mark the optional ones. For example, presentFields
      // 7 gives 7 & 11 = 3, not 11, so the missing-field exception is raised.
      if (11 != (presentFields & 11)) {
         PluginExceptionsKt.throwMissingFieldException(presentFields, 11, LocalTransactionMetadataSerializer.INSTANCE.descriptor());
         throw null;
      } else {
         this.token = token;
         this.receiptInfo = receiptInfo;
         // An absent optional field becomes null whatever argument was passed for it.
         if ((presentFields & 4) == 0) {
            this.paywallPostReceiptData = null;
         } else {
            this.paywallPostReceiptData = paywallPostReceiptData;
         }

         this.purchasesAreCompletedBy = purchasesAreCompletedBy;
         if ((presentFields & 16) == 0) {
            this.workflowMetadata = null;
         } else {
            this.workflowMetadata = workflowMetadata;
         }
      }
   }

   public LocalTransactionMetadata(String token, ReceiptInfo receiptInfo, PaywallPostReceiptData paywallPostReceiptData, PurchasesCompletedBy purchasesAreCompletedBy, WorkflowMetadata workflowMetadata) {
      // The getClass calls throw NullPointerException for a null token or purchasesAreCompletedBy
      // before any field is set.
      token.getClass();
      purchasesAreCompletedBy.getClass();
      this.token = token;
      this.receiptInfo = receiptInfo;
      this.paywallPostReceiptData = paywallPostReceiptData;
      this.purchasesAreCompletedBy = purchasesAreCompletedBy;
      this.workflowMetadata = workflowMetadata;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof LocalTransactionMetadata)) {
         return false;
      }
      LocalTransactionMetadata metadata = (LocalTransactionMetadata) other;
      if (!Intrinsics.areEqual(this.token, metadata.token)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.receiptInfo, metadata.receiptInfo)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.paywallPostReceiptData, metadata.paywallPostReceiptData)) {
         return false;
      }
      // The completion mode is compared with != rather than areEqual, so it must be the same
      // instance.
      if (this.purchasesAreCompletedBy != metadata.purchasesAreCompletedBy) {
         return false;
      }
      if (!Intrinsics.areEqual(this.workflowMetadata, metadata.workflowMetadata)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Fields are folded in declaration order with multiplier 31. Paywall data and workflow
      // metadata add 0 when null, which keeps the hash consistent with equals.
      int result = this.token.hashCode() * 31;
      result = (this.receiptInfo.hashCode() + result) * 31;
      PaywallPostReceiptData paywallPostReceiptData = this.paywallPostReceiptData;
      result = (result + (paywallPostReceiptData == null ? 0 : paywallPostReceiptData.hashCode())) * 31;
      result = (this.purchasesAreCompletedBy.hashCode() + result) * 31;
      WorkflowMetadata workflowMetadata = this.workflowMetadata;
      return result + (workflowMetadata != null ? workflowMetadata.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "LocalTransactionMetadata(token=" + this.token + ", receiptInfo=" + this.receiptInfo + ", paywallPostReceiptData=" + this.paywallPostReceiptData + ", purchasesAreCompletedBy=" + this.purchasesAreCompletedBy + ", workflowMetadata=" + this.workflowMetadata + ")";
   }
}
