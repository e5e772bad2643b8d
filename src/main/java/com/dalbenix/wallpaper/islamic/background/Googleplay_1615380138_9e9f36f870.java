package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;
import android.widget.Toast;

/**
 * For calling Google Play application
 */
public class Googleplay_1615380138_9e9f36f870 {

    public void runIntent(Context context) {

        final String params = context.getApplicationContext().getResources()
                .getString(R.string.Googleplay_1615380138_9e9f36f870_sublink);

        if (DeviceUtil.isAmazonMarket()) {
            String amazonCode = DeviceUtil.toAmazonParams(params);
            // If the Amazon code comes back empty, a toast reports the failure and no link is
            // opened.
            if (amazonCode.length() > 0) {
                DeviceUtil.openMarketLink(context, "amzn://apps/" + amazonCode, "http://www.amazon.com/gp/mas/dl/" + amazonCode);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (DeviceUtil.isAlternativeMarket()) {
                String alternativeUrl = DeviceUtil.getAlternativeMarketUrl(context, params);
                // Nothing happens when the derived URL is null or empty, and the user sees no
                // message.
                if (alternativeUrl != null && !alternativeUrl.equals("")) {
                    DeviceUtil.openMarketLink(context, alternativeUrl, alternativeUrl);
                }
            } else {
                String marketUrl = "market://" + params;
                String webUrl = "apps/" + params;
                if (params.startsWith("details?") || params.startsWith("developer?")) {
                    webUrl = "http://play.google.com/store/" + webUrl;
                } else if (params.startsWith("dev?")) {
                    webUrl = "https://play.google.com/store/" + webUrl;
                } else {
                    webUrl = "http://play.google.com/store/" + params;
                }

                DeviceUtil.openMarketLink(context, marketUrl, webUrl);
            }

        }
    }

}
