package com.garritec.burgerpigF;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int agua=0x7f020000;
        public static final int cara_1=0x7f020001;
        public static final int cara_2=0x7f020002;
        public static final int cara_3=0x7f020003;
        public static final int cara_4=0x7f020004;
        public static final int cara_5=0x7f020005;
        public static final int close=0x7f020006;
        public static final int contador_de_hamburguesas=0x7f020007;
        public static final int contador_de_hamburguesas2=0x7f020008;
        public static final int default_landscape=0x7f020009;
        public static final int escenario=0x7f02000a;
        public static final int gameover=0x7f02000b;
        public static final int hamburgesa=0x7f02000c;
        public static final int hamburgesas=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int menu=0x7f02000f;
        public static final int menuesc=0x7f020010;
        public static final int n1=0x7f020011;
        public static final int n2=0x7f020012;
        public static final int n3=0x7f020013;
        public static final int next=0x7f020014;
        public static final int options=0x7f020015;
        public static final int pause=0x7f020016;
        public static final int perder=0x7f020017;
        public static final int play=0x7f020018;
        public static final int play_now=0x7f020019;
        public static final int round=0x7f02001a;
        public static final int victoria=0x7f02001b;
        public static final int win=0x7f02001c;
    }
    public static final class id {
        public static final int SVGame=0x7f060001;
        public static final int buttonClose=0x7f06000a;
        public static final int buttonMenu=0x7f06000b;
        public static final int buttonNext=0x7f06000c;
        public static final int buttonOptions=0x7f060003;
        public static final int buttonPlayNow=0x7f060002;
        public static final int layout=0x7f060000;
        public static final int seekVolume=0x7f060009;
        public static final int textEffects=0x7f060006;
        public static final int textMusic=0x7f060004;
        public static final int textVolume=0x7f060008;
        public static final int toggleEffects=0x7f060007;
        public static final int toggleMusic=0x7f060005;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu=0x7f030002;
        public static final int options=0x7f030003;
        public static final int over=0x7f030004;
        public static final int win=0x7f030005;
    }
    public static final class raw {
        public static final int eat1=0x7f040000;
        public static final int eat2=0x7f040001;
        public static final int eructo=0x7f040002;
        public static final int musica=0x7f040003;
        public static final int tomar=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
