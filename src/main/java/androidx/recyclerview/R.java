package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollVerticalThumbDrawable = 0x7f04024c;
        
        public static final int layoutManager = 0x7f040302;
        
        public static final int fastScrollVerticalTrackDrawable = 0x7f04024d;
        
        public static final int fastScrollHorizontalThumbDrawable = 0x7f04024a;
        
        public static final int reverseLayout = 0x7f04048d;
        
        public static final int stackFromEnd = 0x7f040524;
        
        public static final int fastScrollHorizontalTrackDrawable = 0x7f04024b;
        
        public static final int spanCount = 0x7f040516;
        
        public static final int recyclerViewStyle = 0x7f040483;
        
        public static final int fastScrollEnabled = 0x7f040249;
        
        private attr() {}
        
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070159;
        
        public static final int fastscroll_default_thickness = 0x7f070137;
        
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07015a;
        
        public static final int fastscroll_margin = 0x7f070138;
        
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07015b;
        
        public static final int fastscroll_minimum_range = 0x7f070139;
        
        private dimen() {}
        
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0a03ae;
        
        private id() {}
        
    }
    public static final class styleable {
        public static final int RecyclerView_fastScrollEnabled = 3;
        
        public static final int[] RecyclerView = {
            0x10100c4, 0x10100eb, 0x10100f1, 0x7f040249, 0x7f04024a, 
            0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f040302, 0x7f04048d, 
            0x7f040516, 0x7f040524
        };
        
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        
        public static final int RecyclerView_android_descendantFocusability = 2;
        
        public static final int RecyclerView_spanCount = 10;
        
        public static final int RecyclerView_reverseLayout = 9;
        
        public static final int RecyclerView_stackFromEnd = 11;
        
        public static final int RecyclerView_android_orientation = 0;
        
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        
        public static final int RecyclerView_android_clipToPadding = 1;
        
        public static final int RecyclerView_layoutManager = 8;
        

        private styleable() {}
        
    }
}
