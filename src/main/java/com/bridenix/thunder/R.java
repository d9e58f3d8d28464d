package com.bridenix.thunder;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int light1=0x7f020001;
        public static final int light10=0x7f020002;
        public static final int light11=0x7f020003;
        public static final int light12=0x7f020004;
        public static final int light13=0x7f020005;
        public static final int light14=0x7f020006;
        public static final int light2=0x7f020007;
        public static final int light3=0x7f020008;
        public static final int light4=0x7f020009;
        public static final int light5=0x7f02000a;
        public static final int light6=0x7f02000b;
        public static final int light7=0x7f02000c;
        public static final int light8=0x7f02000d;
        public static final int light9=0x7f02000e;
        public static final int lightning_menu=0x7f02000f;
        public static final int lightning_off=0x7f020010;
        public static final int lightning_on=0x7f020011;
        public static final int rainicon=0x7f020012;
        public static final int tap=0x7f020013;
        public static final int windicon=0x7f020014;
    }
    public static final class id {
        public static final int flashLayout=0x7f070004;
        public static final int frame=0x7f070000;
        public static final int lightImage=0x7f070001;
        public static final int lightning_menu=0x7f070005;
        public static final int linearLayout=0x7f070002;
        public static final int rootLayout=0x7f070003;
    }
    public static final class layout {
        public static final int lightninglayout=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int option_menu=0x7f060000;
    }
    public static final class raw {
        public static final int rain=0x7f040000;
        public static final int thunder0=0x7f040001;
        public static final int thunder1=0x7f040002;
        public static final int thunder10=0x7f040003;
        public static final int thunder11=0x7f040004;
        public static final int thunder12=0x7f040005;
        public static final int thunder13=0x7f040006;
        public static final int thunder14=0x7f040007;
        public static final int thunder2=0x7f040008;
        public static final int thunder3=0x7f040009;
        public static final int thunder4=0x7f04000a;
        public static final int thunder5=0x7f04000b;
        public static final int thunder6=0x7f04000c;
        public static final int thunder7=0x7f04000d;
        public static final int thunder8=0x7f04000e;
        public static final int thunder9=0x7f04000f;
        public static final int wind=0x7f040010;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
