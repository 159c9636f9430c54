/*
 * Registers an ActivityTracker for activity lifecycle callbacks when the initializer runs. It has
 * no other initializers as dependencies, and create returns Unit because it produces no value of
 * its own.
 */
package com.revenuecat.purchases.utils;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.Initializer;
import kotlin.Unit;

public final class CurrentActivityTrackerInitializer implements Initializer {
   @Override
   public final List dependencies() {
      return Collections.emptyList();
   }

   @Override
   public final Object create(Context context) {
      // The application context is used so the callbacks go onto the Application, whatever context
      // was passed in.
      Application application = (Application)context.getApplicationContext();
      application.registerActivityLifecycleCallbacks(new ActivityTracker());
      return Unit.INSTANCE;
   }
}
