/*
 * Models the two kinds of push payload the app handles, a firmware update and a marketing
 * campaign, as immutable value classes under one abstract parent. Each subclass keeps non-null
 * strings checked in its constructor. Each also defines equality, hashing and a printable form
 * from all its fields, so two messages built from the same text compare equal.
 */
package com.rentenia.dash.app.push;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PushMessage {

    public static final class BosUpdateMessage extends PushMessage {
        /**
         * firmwareVersion is the raw version string that BosUpdateNotifier and the reminder
         * scheduler receive. userFriendlyName is the text passed to the notification builders.
         */
        private final String firmwareVersion;
        private final String userFriendlyName;

        public final String getFirmwareVersion() {
            return this.firmwareVersion;
        }

        /**
         * Throws at once if either argument is null; RemotePushService passes an empty string in
         * place of a null map value.
         */
        public BosUpdateMessage(String firmwareVersion, String userFriendlyName) {
            super(null);
            Intrinsics.checkParameterIsNotNull(firmwareVersion, "firmwareVersion");
            Intrinsics.checkParameterIsNotNull(userFriendlyName, "userFriendlyName");
            this.firmwareVersion = firmwareVersion;
            this.userFriendlyName = userFriendlyName;
        }

        public final String getUserFriendlyName() {
            return this.userFriendlyName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BosUpdateMessage)) {
                return false;
            }
            BosUpdateMessage other = (BosUpdateMessage) o;
            // Equal only to another BosUpdateMessage whose two strings both match; a
            // MarketingMessage is never equal to it, even with matching text.
            return Intrinsics.areEqual(this.firmwareVersion, other.firmwareVersion) && Intrinsics.areEqual(this.userFriendlyName, other.userFriendlyName);
        }

        @Override
        public int hashCode() {
            // Computes 31 * hash(firmwareVersion) + hash(userFriendlyName), with a null field
            // counting as 0; for "a" and "b" that is 97 * 31 + 98 = 3105.
            String str = this.firmwareVersion;
            int i = 0;
            int result = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.userFriendlyName;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return result + i;
        }

        @Override
        public String toString() {
            // The printed prefix is BosUpdate, not the class name, which matters when searching
            // logs for it.
            return "BosUpdate(firmwareVersion=" + this.firmwareVersion + ", userFriendlyName=" + this.userFriendlyName + ")";
        }
    }

    public static final class MarketingMessage extends PushMessage {
        private final String campaignUrl;
        private final String notificationBody;
        private final String notificationTitle;

        public final String getNotificationTitle() {
            return this.notificationTitle;
        }

        public final String getNotificationBody() {
            return this.notificationBody;
        }

        /**
         * Argument order is title, body, campaign URL; each must be non-null or the constructor
         * throws.
         */
        public MarketingMessage(String notificationTitle, String notificationBody, String campaignUrl) {
            super(null);
            Intrinsics.checkParameterIsNotNull(notificationTitle, "notificationTitle");
            Intrinsics.checkParameterIsNotNull(notificationBody, "notificationBody");
            Intrinsics.checkParameterIsNotNull(campaignUrl, "campaignUrl");
            this.notificationTitle = notificationTitle;
            this.notificationBody = notificationBody;
            this.campaignUrl = campaignUrl;
        }

        public final String getCampaignUrl() {
            return this.campaignUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MarketingMessage)) {
                return false;
            }
            MarketingMessage other = (MarketingMessage) o;
            return Intrinsics.areEqual(this.notificationTitle, other.notificationTitle) && Intrinsics.areEqual(this.notificationBody, other.notificationBody) && Intrinsics.areEqual(this.campaignUrl, other.campaignUrl);
        }

        @Override
        public int hashCode() {
            // Folds the three hashes as (hash(title) * 31 + hash(body)) * 31 + hash(campaignUrl);
            // for "a", "b", "c" that gives (3007 + 98) * 31 + 99 = 96354.
            int i = 0;
            String str = this.notificationTitle;
            int result = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.notificationBody;
            int hashCode = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.campaignUrl;
            if (str3 != null) {
                i = str3.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "Marketing(notificationTitle=" + this.notificationTitle + ", notificationBody=" + this.notificationBody + ", campaignUrl=" + this.campaignUrl + ")";
        }
    }

    private PushMessage() {
    }

    /**
     * The nested subclasses reach this overload through super(null); the marker carries no data,
     * and construction continues through the private constructor.
     */
    public PushMessage(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
