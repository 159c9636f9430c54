/*
 * Runs a separate Flutter entry point for text picked from the selection menu or shared as text.
 * configureFlutterEngine registers the plugins, stores the text in selectedText and answers the
 * "app.channel.shared.data" channel through a DispatchAdapter. sendTextToMain passes text on to
 * CyvivelActivity as a plain-text SEND and closes the popup.
 */
package io.cyvivel;

import android.content.Intent;
import android.os.Bundle;

import com.github.dart_lang.jni.JniPlugin;
import com.github.dart_lang.jni_flutter.JniFlutterPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import unnamed.BaseEngineActivity;
import unnamed.EnginePluginA;
import unnamed.EnginePluginB;
import unnamed.EnginePluginC;
import unnamed.EnginePluginD;
import unnamed.EnginePluginE;
import unnamed.EnginePluginF;
import unnamed.EnginePluginG;
import unnamed.EnginePluginH;
import unnamed.EnginePluginI;
import unnamed.EnginePluginJ;
import unnamed.EnginePluginSet;
import unnamed.DispatchAdapter;
import unnamed.Equality;
import unnamed.PlatformViewHolder;
import unnamed.BinaryMessengerHolder;
import unnamed.EngineMessenger;

/**
 * Flutter activity for the text-selection popup. It runs the "popupMain" Dart entry point and
 * forwards to CyvivelActivity when it has no text.
 */
public final class ProcessTextActivity extends BaseEngineActivity {
    public static final int POPUP_MODE = 0;
    /**
     * Set on the first configureEngine call whether or not an engine exists. Later calls therefore
     * never add the three extra plugins a second time.
     */
    public boolean engineConfigured;
    public String selectedText;
    
    @Override
    public final void configureEngine() {
        super.configureEngine();
        if (!engineConfigured) {
            engineConfigured = true;
            FlutterEngine state = this.engineHolder.state;
            
            if (state != null) {
                EnginePluginSet registry = state.plugins;
                if (registry != null) {
                    registry.addPlugin(new EnginePluginA());
                    registry.addPlugin(new PlatformViewHolder());
                    registry.addPlugin(new EnginePluginB());
                }
            }
        }
    }
    
    @Override
    public final String getDartEntrypoint() {
        return "popupMain";
    }
    
    @Override
    public final void configureFlutterEngine(FlutterEngine state) {
        state.getClass();
        EnginePluginSet registry = state.plugins;
        
        registry.addPlugin(new JniPlugin());
        registry.addPlugin(new JniFlutterPlugin());
        registry.addPlugin(new EnginePluginC());
        registry.addPlugin(new EnginePluginD());
        registry.addPlugin(new EnginePluginE());
        registry.addPlugin(new EnginePluginF());
        registry.addPlugin(new EnginePluginG());
        registry.addPlugin(new EnginePluginH());
        registry.addPlugin(new EnginePluginI());
        registry.addPlugin(new EnginePluginJ());
        CharSequence processText = null;
        
        // With an intent, PROCESS_TEXT is tried first and EXTRA_TEXT only when it is absent. With
        // no intent, selectedText ends up null.
        if (getIntent() != null && (processText = getIntent().getCharSequenceExtra("android.intent.extra.PROCESS_TEXT")) == null) {
            processText = getIntent().getCharSequenceExtra("android.intent.extra.TEXT");
        }
        
        this.selectedText = processText != null ? processText.toString() : null;
        
        BinaryMessengerHolder holder = state.messengerHolder;
        // The channel name is the same one CyvivelActivity registers, but on this engine it is
        // answered by a DispatchAdapter tagged 24 with this activity.
        new MethodChannel((EngineMessenger) holder.messenger, "app.channel.shared.data").setMethodCallHandler(new DispatchAdapter(24, this));
    }
    
    @Override
    public final int getRenderMode() {
        return 2;
    }
    
    /**
     * CyvivelActivity.configureFlutterEngine reads this EXTRA_TEXT into sharedText because the
     * type is text/plain. finish() then closes the popup once the main activity has been started.
     */
    public final void sendTextToMain(String text) {
        Intent intent = new Intent(this, CyvivelActivity.class);
        intent.setAction("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // Only SEND launches are checked here. PROCESS_TEXT and other actions stay in the popup.
        String action = getIntent() == null ? null : getIntent().getAction();
        if (Equality.areEqual(action, "android.intent.action.SEND")) {
            CharSequence text = null;
            // Same lookup order as configureFlutterEngine: PROCESS_TEXT, then EXTRA_TEXT, and null
            // when there is no intent.
            if (getIntent() == null || (text = getIntent().getCharSequenceExtra("android.intent.extra.PROCESS_TEXT")) == null) {
                text = getIntent() == null ? null : getIntent().getCharSequenceExtra("android.intent.extra.TEXT");
            }
            
            // A SEND with no text, such as a shared file, goes to CyvivelActivity. The Intent copy
            // keeps the original action, type and extras.
            if ((text == null ? null : text.toString()) == null) {
                Intent mainIntent = new Intent(getIntent());
                mainIntent.setClass(this, CyvivelActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
            }
        }
    }
}
