// Stands in for AirshipConfigOptions of com.urbanairship.android:urbanairship-core: the key pair in force and the notification settings.
package com.urbanairship

/**
 * Holds the key pair chosen in Builder.build(): the production pair when setInProduction(true) was
 * called, else the development pair. A pair that was never set gives null. Alongside sit the
 * notification icon, accent colour, channel and open-URL allow list, passed through unchanged.
 */
class AirshipConfigOptions private constructor(
    val appKey: String?,
    val appSecret: String?,
    val notificationIcon: Int,
    val notificationAccentColor: Int,
    val notificationChannel: String?,
    val urlAllowListScopeOpenUrl: List<String>
) {

    class Builder {
        private var developmentAppKey: String? = null
        private var developmentAppSecret: String? = null
        private var productionAppKey: String? = null
        private var productionAppSecret: String? = null
        private var inProduction = false
        private var notificationIcon = 0
        private var notificationAccentColor = 0
        private var notificationChannel: String? = null
        private var urlAllowListScopeOpenUrl = listOf<String>()

        fun setDevelopmentAppKey(key: String) = apply { developmentAppKey = key }
        fun setDevelopmentAppSecret(secret: String) = apply { developmentAppSecret = secret }
        fun setProductionAppKey(key: String) = apply { productionAppKey = key }
        fun setProductionAppSecret(secret: String) = apply { productionAppSecret = secret }
        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        fun setNotificationIcon(icon: Int) = apply { notificationIcon = icon }
        fun setNotificationAccentColor(color: Int) = apply { notificationAccentColor = color }
        fun setNotificationChannel(channel: String) = apply { notificationChannel = channel }
        fun setUrlAllowListScopeOpenUrl(vararg urls: String) = apply { urlAllowListScopeOpenUrl = urls.toList() }

        /** In production the production pair is used, else the development pair. */
        fun build() = AirshipConfigOptions(
            if (inProduction) productionAppKey else developmentAppKey,
            if (inProduction) productionAppSecret else developmentAppSecret,
            notificationIcon, notificationAccentColor, notificationChannel, urlAllowListScopeOpenUrl
        )
    }
}
