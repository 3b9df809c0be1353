package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardCornerRadius = 0x7f0400c7;
        
        public static final int cardViewStyle = 0x7f0400cd;
        
        public static final int contentPaddingLeft = 0x7f040174;
        
        public static final int cardMaxElevation = 0x7f0400ca;
        
        public static final int cardPreventCornerOverlap = 0x7f0400cb;
        
        public static final int contentPaddingBottom = 0x7f040172;
        
        public static final int cardElevation = 0x7f0400c8;
        
        public static final int cardUseCompatPadding = 0x7f0400cc;
        
        public static final int contentPaddingRight = 0x7f040175;
        
        public static final int contentPaddingTop = 0x7f040177;
        
        public static final int cardBackgroundColor = 0x7f0400c6;
        
        public static final int contentPadding = 0x7f040171;
        
        private attr() {}
        
    }
    public static final class color {
        public static final int cardview_shadow_end_color = 0x7f060061;
        
        public static final int cardview_dark_background = 0x7f06005f;
        
        public static final int cardview_light_background = 0x7f060060;
        
        public static final int cardview_shadow_start_color = 0x7f060062;
        
        private color() {}
        
    }
    public static final class dimen {
        public static final int cardview_default_radius = 0x7f070063;
        
        public static final int cardview_compat_inset_shadow = 0x7f070061;
        
        public static final int cardview_default_elevation = 0x7f070062;
        
        private dimen() {}
        
    }
    public static final class style {
        public static final int CardView = 0x7f140127;
        
        public static final int CardView_Dark = 0x7f140128;
        
        public static final int CardView_Light = 0x7f140129;
        
        public static final int Base_CardView = 0x7f140012;
        
        private style() {}
        
    }
    public static final class styleable {
        public static final int[] CardView = {
            0x101013f, 0x1010140, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 
            0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f040171, 0x7f040172, 
            0x7f040174, 0x7f040175, 0x7f040177
        };
        
        public static final int CardView_cardMaxElevation = 5;
        
        public static final int CardView_cardElevation = 4;
        
        public static final int CardView_contentPaddingBottom = 9;
        
        public static final int CardView_cardUseCompatPadding = 7;
        
        public static final int CardView_cardCornerRadius = 3;
        
        public static final int CardView_contentPaddingTop = 12;
        
        public static final int CardView_contentPaddingRight = 11;
        
        public static final int CardView_cardPreventCornerOverlap = 6;
        
        public static final int CardView_contentPaddingLeft = 10;
        
        public static final int CardView_contentPadding = 8;
        
        public static final int CardView_android_minWidth = 0;
        
        public static final int CardView_android_minHeight = 1;
        
        public static final int CardView_cardBackgroundColor = 2;
        

        private styleable() {}
        
    }
}
