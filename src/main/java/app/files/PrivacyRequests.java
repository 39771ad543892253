package app.files;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;

public abstract class PrivacyRequests {
   /**
    * Returns a new, unconfigured Topics request builder on every call.
    */
   public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
      return new GetTopicsRequest.Builder();
   }

   public static void noOp() {
   }

   public static void noOpSecond() {
   }

   // Only builds the request builder; the result is not used.
   public static void createDeletionRequestBuilder() {
      new DeletionRequest.Builder();
   }
}
