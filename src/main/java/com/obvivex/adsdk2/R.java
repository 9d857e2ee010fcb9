package com.obvivex.adsdk2;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020071;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f08032e;
        public static final int activity_vertical_margin=0x7f080669;
    }
    public static final class layout {
        public static final int activity_main=0x7f030019;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings=0x7f06000d;
        public static final int app_name=0x7f06000e;
        public static final int bluetooth=0x7f06000f;
        public static final int cancel = 0x7f060010;
        public static final int douban=0x7f060011;
        public static final int dropbox=0x7f060012;
        public static final int email=0x7f060013;
        public static final int evernote=0x7f060014;
        public static final int facebook=0x7f060015;
        public static final int finish = 0x7f060016;
        public static final int flickr=0x7f060017;
        public static final int foursquare=0x7f060018;
        public static final int google_plus_client_inavailable=0x7f060019;
        public static final int googleplus=0x7f06001a;
        public static final int hello_world=0x7f06001b;
        public static final int instagram=0x7f06001c;
        public static final int instagram_client_inavailable=0x7f06001d;
        public static final int kaixin=0x7f06001e;
        public static final int kakaostory=0x7f06001f;
        public static final int kakaostory_client_inavailable=0x7f060020;
        public static final int kakaotalk=0x7f060021;
        public static final int kakaotalk_client_inavailable=0x7f060022;
        public static final int line=0x7f060023;
        public static final int line_client_inavailable=0x7f060024;
        public static final int linkedin=0x7f060025;
        public static final int list_friends=0x7f060026;
        public static final int mingdao=0x7f060027;
        public static final int mingdao_share_content=0x7f060028;
        public static final int multi_share=0x7f060029;
        public static final int neteasemicroblog=0x7f06002a;
        public static final int pinterest=0x7f06002b;
        public static final int pinterest_client_inavailable=0x7f06002c;
        public static final int pocket=0x7f06002d;
        public static final int pull_to_refresh=0x7f06002e;
        public static final int qq=0x7f06002f;
        public static final int qq_client_inavailable=0x7f060030;
        public static final int qzone=0x7f060031;
        public static final int refreshing=0x7f060032;
        public static final int release_to_refresh=0x7f060033;
        public static final int renren=0x7f060034;
        public static final int select_one_plat_at_least=0x7f060035;
        public static final int shake2share=0x7f060036;
        public static final int share=0x7f060037;
        public static final int share_canceled=0x7f060038;
        public static final int share_completed=0x7f060039;
        public static final int share_failed=0x7f06003a;
        public static final int share_to=0x7f06003b;
        public static final int share_to_mingdao=0x7f06003c;
        public static final int share_to_qq=0x7f06003d;
        public static final int share_to_qzone=0x7f06003e;
        public static final int share_to_qzone_default=0x7f06003f;
        public static final int sharing=0x7f060040;
        public static final int shortmessage=0x7f060041;
        public static final int sinaweibo=0x7f060042;
        public static final int sohumicroblog=0x7f060043;
        public static final int sohusuishenkan=0x7f060044;
        public static final int tencentweibo=0x7f060045;
        public static final int tumblr=0x7f060046;
        public static final int twitter=0x7f060047;
        public static final int use_login_button=0x7f060048;
        public static final int vkontakte=0x7f060049;
        public static final int website=0x7f06004a;
        public static final int wechat=0x7f06004b;
        public static final int wechat_client_inavailable=0x7f06004c;
        public static final int wechatfavorite=0x7f06004d;
        public static final int wechatmoments=0x7f06004e;
        public static final int weibo_oauth_regiseter=0x7f06004f;
        public static final int weibo_upload_content=0x7f060050;
        public static final int whatsapp=0x7f060051;
        public static final int yixin=0x7f060052;
        public static final int yixin_client_inavailable=0x7f060053;
        public static final int yixinmoments=0x7f060054;
        public static final int youdao=0x7f060055;
    }
    public static final class id {
        public static final int action_settings=0x7f0d01ab;
        public static final int cancel = 0x7f0d0046;
        public static final int result = 0x7f0d0048;
        public static final int start = 0x7f0d0045;
        public static final int time = 0x7f0d0049;
        public static final int volume = 0x7f0d0047;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme = 0x7f090042;
    }
}
