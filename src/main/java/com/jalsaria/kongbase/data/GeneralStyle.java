/*
 * Shared string constants naming item styles. Interface fields are implicitly public static final,
 * so these are compile-time constants usable as switch case labels. The values mix camelCase,
 * PascalCase and snake_case, and matching is case-sensitive, so comparisons must use the exact
 * literal.
 */
package com.jalsaria.kongbase.data;

public interface GeneralStyle {

    String STYLE_PLAIN_SECTION = "plainSection";
    String STYLE_AD_SECTION_ITEM = "adSectionItem";
    String STYLE_COMMENT = "comment";
    /**
     * Field name and value differ here: the decorated gift style is the string decorate_ad_item,
     * while STYLE_GIFT below is ad_item.
     */
    String STYLE_DECORATED_GIFT = "decorate_ad_item";
    String STYLE_GIFT = "ad_item";
    String STYLE_TOPIC = "topic";
    String STYLE_APPRAISED_ITEM = "appraise_item";
    /**
     * Value starts with a capital letter and contains an underscore, unlike most neighbours.
     */
    String STYLE_VOUCH_APPLICATION = "Vouch_Application";
    String STYLE_QUOTA_AND_REFRESH_ITEM = "quotaAndRefreshItem";
    String STYLE_CHARITY_LIST = "CharityList";
    String STYLE_CHARITY_EVENT = "charityEvent";

    String STYLE_IN_LINE_BANNER_SECTION = "inLineBannerSection";
    String STYLE_DONATION_LIST_ITEM = "donationListItem";
    String STYLE_CHARITY_COUNT_SECTION = "charityCountSection";


    String STYLE_HOME_LATEST_SECTION = "HomeLatestSection";
    /**
     * The name says dynamic item, but the value is HomeLatestItem; match on the value.
     */
    String STYLE_HOME_DYNAMIC_ITEM = "HomeLatestItem";
    String STYLE_HOME_REGION_LIST = "HomeRegionList";
    /**
     * The value HotListingAd does not follow the field name.
     */
    String STYLE_HOT_LIST = "HotListingAd";

    String STYLE_GROUP_ITEM = "group_item";
    String STYLE_HOME_TOP_BANNER = "HomeTopBanner";
    String STYLE_HOME_TOP_BANNER_ITEM = "HomeTopBannerItem";
    String STYLE_DISCOVERY_BANNER = "DiscoveryBanner";
    String STYLE_DISCOVERY_ITEM = "DiscoveryBannerItem";
    String STYLE_DISCOVERY_SHOW_ALL = "DiscoveryShowAllItem";
    /**
     * The ranking style maps to the string DiscoveryWeeklyHotListing.
     */
    String STYLE_DISCOVERY_RANKING = "DiscoveryWeeklyHotListing";
    String STYLE_DISCOVERY_STORY = "DiscoveryStoryListingItem";
    String STYLE_STRAP_ITEM = "StrapItem";
    String STYLE_DISCOVERY_WEEKLY_HOT_STAR = "DiscoveryWeeklyHotStar";
    String STYLE_DISCOVERY_ARTICLE_SECTION = "DiscoveryArticleSection";
    String STYLE_DISCOVERY_SECTION = "DiscoverySection";
    String STYLE_DISCOVERY_SECTION_SCROLLABLE = "DiscoverySectionScrollable";
    String STYLE_DISCOVERY_TOPIC_THEME = "DiscoveryTopicTheme";
    String STYLE_DISCOVERY_HOT_TOPIC_SECTION = "DiscoveryHotTopicSection";
}
