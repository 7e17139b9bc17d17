package cn.vellerex.kfzs.activity;

/**
 * 注意：该文件是自动生成的，不要修改！！！
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int juhong=0x7f040003;

        public static final int red=0x7f040000;

        public static final int yellow=0x7f040002;

        public static final int zired=0x7f040001;
    }
    public static final class drawable {
        public static final int cuowu=0x7f020000;

        public static final int dot=0x7f020001;

        public static final int fanhui=0x7f020002;

        public static final int icon=0x7f020003;

        public static final int icon2=0x7f020004;

        public static final int icon2_1=0x7f020005;

        public static final int icon_fankui=0x7f020006;

        public static final int icon_fenxiang=0x7f020007;

        public static final int icon_guanyu=0x7f020008;

        public static final int icon_shengji=0x7f020009;

        public static final int icon_tuichu=0x7f02000a;

        public static final int iconqq=0x7f02000b;

        public static final int qiangxingtingzhi=0x7f02000c;

        public static final int right=0x7f02000d;

        public static final int saomiao_00=0x7f02000e;

        public static final int saomiao_01=0x7f02000f;

        public static final int scan=0x7f020010;

        public static final int selector_button=0x7f020011;

        public static final int selector_saomiao=0x7f020012;

        public static final int selector_small_button=0x7f020013;

        public static final int tingzhi_saomiao=0x7f020014;

        public static final int title=0x7f020015;

        public static final int top_bg=0x7f020016;

        public static final int top_bg2=0x7f020017;

        public static final int xian=0x7f020018;

        public static final int xiezai=0x7f020019;

        public static final int xiezai2=0x7f02001a;

        public static final int xiezai2_1=0x7f02001b;

        public static final int xiezai_1=0x7f02001c;

        public static final int zhengque=0x7f02001d;
    }
    public static final class id {
        public static final int advanceid=0x7f080001;

        public static final int back=0x7f08000c;

        public static final int buttonLayout=0x7f080012;

        public static final int delete=0x7f080013;

        public static final int dialog=0x7f080000;

        public static final int fenxid=0x7f08001c;

        public static final int fgbutton=0x7f080003;

        public static final int fkid=0x7f08001e;

        public static final int gyid=0x7f08001d;

        public static final int icon=0x7f08000e;

        public static final int img=0x7f080008;

        public static final int layout=0x7f080005;

        public static final int listview=0x7f08000d;

        public static final int name=0x7f080010;

        public static final int progress=0x7f080006;

        public static final int right=0x7f08001a;

        public static final int scan=0x7f080004;

        public static final int scan_detail=0x7f080014;

        public static final int scan_list=0x7f08000a;

        public static final int scan_result=0x7f080007;

        public static final int scan_result_detail=0x7f080016;

        public static final int scan_result_detail_title=0x7f080015;

        public static final int scaning=0x7f080009;

        public static final int soft_dir=0x7f080017;

        public static final int soft_neicun=0x7f080018;

        public static final int stop=0x7f08000b;

        public static final int tcid=0x7f08001f;

        public static final int telid=0x7f080002;

        public static final int textview=0x7f08000f;

        public static final int title=0x7f08001b;

        public static final int version=0x7f080011;

        public static final int warning=0x7f080019;
    }
    public static final class layout {
        public static final int activity_fankuiform=0x7f030000;

        public static final int activity_main=0x7f030001;

        public static final int activity_scan=0x7f030002;

        public static final int activity_scan_result=0x7f030003;

        public static final int main=0x7f030004;

        public static final int no_data=0x7f030005;

        public static final int scan_result_detail=0x7f030006;

        public static final int scan_result_item=0x7f030007;

        public static final int textview_item=0x7f030008;

        public static final int textview_scan=0x7f030009;

        public static final int title_main=0x7f03000a;

        public static final int title_scan=0x7f03000b;

        public static final int title_scan_detail=0x7f03000c;

        public static final int title_scan_result=0x7f03000d;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f050022;

        public static final int aboutttitle=0x7f05000f;

        public static final int animus_soft=0x7f05000b;

        public static final int app_name=0x7f050001;

        public static final int app_name_result=0x7f050004;

        public static final int app_name_scan=0x7f050003;

        public static final int app_name_scan_detail=0x7f050005;

        public static final int back=0x7f05000a;

        public static final int commit=0x7f05001e;

        public static final int danger_soft=0x7f05000e;

        public static final int fankuiyijian=0x7f05001f;

        public static final int hello=0x7f050000;

        public static final int hmdshuomin=0x7f050014;

        public static final int jindmess=0x7f05001d;

        public static final int lianxifangshi=0x7f050020;

        public static final int main_text=0x7f050002;

        public static final int maybe_animus_soft=0x7f05000c;

        public static final int menuabout=0x7f050010;

        public static final int menufenx=0x7f050017;

        public static final int menufk=0x7f050011;

        public static final int menuhmd=0x7f050016;

        public static final int menushenji=0x7f050018;

        public static final int menutc=0x7f050012;

        public static final int menuupdate=0x7f050015;

        public static final int netfail=0x7f050019;

        public static final int ok=0x7f050021;

        public static final int phone_soft=0x7f05000d;

        public static final int scan=0x7f050006;

        public static final int scan_finish=0x7f050009;

        public static final int scan_result=0x7f050007;

        public static final int scaning=0x7f050008;

        public static final int share_msg=0x7f050025;

        public static final int share_title=0x7f050023;

        public static final int tishi=0x7f050013;

        public static final int tishi_upgrade=0x7f050024;

        public static final int tocancel=0x7f05001c;

        public static final int updatefail=0x7f05001b;

        public static final int updatesucess=0x7f05001a;
    }
    public static final class style {
        public static final int style_button=0x7f060000;

        public static final int style_name=0x7f060004;

        public static final int style_small_title=0x7f060003;

        public static final int style_text_title=0x7f060001;

        public static final int style_zishe=0x7f060002;
    }
}
