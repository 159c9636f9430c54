/*
 * Supplies the "reading" section of a home-screen widget built by BaseWidgetProvider. It turns
 * that JSON section into a percentage, labels, a fixed colour and the "progress" route.
 */
package io.cyvivel;

import org.json.JSONObject;

import unnamed.BaseWidgetProvider;
import unnamed.MathUtils;

public final class ReadingWidgetProvider extends BaseWidgetProvider {
    public final String type;
    public final int color;
    public final String progressKey;
    
    public ReadingWidgetProvider() {
        super(0);
        this.type = "reading";
        this.color = -7888416;
        this.progressKey = "progress";
    }
    
    @Override
    public final String sectionKey() {
        return type;
    }
    
    @Override
    public final int progressValue(JSONObject section) {
        // Percent of goalSec reached by todaySec, truncated and clamped to 0..100. For example,
        // 900 of 1800 gives 50 and 2700 of 1800 gives 100. A missing or non-positive goal gives 0.
        int goal = section.optInt("goalSec", 0);
        if (goal <= 0) return 0;
        return MathUtils.clamp((section.optInt("todaySec", 0) * 100) / goal, 0, 100);
    }
    
    @Override
    public final String streakText(JSONObject section) {
        return section.optString("remainingLabel");
    }
    
    @Override
    public final String subtitle(JSONObject section) {
        // Whole minutes, truncated, so 119 seconds shows as 1.
        return String.valueOf(section.optInt("todaySec", 0) / 60);
    }
    
    @Override
    public final String footer(JSONObject section) {
        return section.optString("unitLabel");
    }
    
    @Override
    public final int progressColor() {
        return color;
    }
    
    @Override
    public final String route() {
        return progressKey;
    }
    
}
