package com.melroto.coushou.view.a23;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
    }
    public static final class array {
        public static final int search_age=0x7f0b0000;
    }
    public static final class attr {
        public static final int animationDuration=0x7f010000;
        public static final int position=0x7f010001;
        public static final int linearFlying=0x7f010002;
        public static final int openedHandle=0x7f010003;
        public static final int closedHandle=0x7f010004;
        public static final int transitionDrawable=0x7f010005;
        public static final int transitionDrawableLength=0x7f010006;
        public static final int transitionTextColorUp=0x7f010007;
        public static final int transitionTextColorDown=0x7f010008;
        public static final int adapterViewBackground=0x7f010009;
        public static final int headerBackground=0x7f01000a;
        public static final int headerTextColor=0x7f01000b;
        public static final int mode=0x7f01000c;
    }

    public static final class color {
        public static final int black=0x7f060007;
        public static final int dialog_title_blue=0x7f060002;
        public static final int gray=0x7f060004;
        public static final int mydefine_btn=0x7f060009;
        public static final int mydefine_lable=0x7f060006;
        public static final int text_num_gray=0x7f060001;
        public static final int transparent=0x7f060000;
        public static final int transparent_background=0x7f060003;
        public static final int white=0x7f060005;
        public static final int yellow=0x7f060008;
    }

    public static final class dimen {
        public static final int dialog_bottom_margin=0x7f070003;

        public static final int dialog_btn_close_right_margin=0x7f070004;


        /**  关闭按钮从对话框顶部边缘距离  */
        public static final int dialog_btn_close_top_margin=0x7f070005;


        /**  对话框标题部分高度  */
        public static final int dialog_title_height=0x7f070007;

        public static final int dialog_title_logo_left_margin=0x7f070006;

        public static final int dialog_left_margin=0x7f070000;

        public static final int dialog_right_margin=0x7f070002;

        public static final int dialog_top_margin=0x7f070001;

        public static final int size14px=0x7f070010;

        public static final int size16px=0x7f07000f;

        public static final int size18px=0x7f07000e;

        public static final int size20px=0x7f07000d;

        public static final int size21px=0x7f07000c;

        public static final int size22px=0x7f07000b;

        public static final int size24px=0x7f07000a;

        public static final int size26px=0x7f070009;

        public static final int size30px=0x7f070008;

    }

    public static final class drawable {
        public static final int a001=0x7f020000;

        public static final int a002=0x7f020001;

        public static final int a003=0x7f020002;

        public static final int a004=0x7f020003;

        public static final int a005=0x7f020004;

        public static final int a006=0x7f020005;

        public static final int a007=0x7f020006;

        public static final int a008=0x7f020007;

        public static final int a009=0x7f020008;

        public static final int a010=0x7f020009;

        public static final int a011=0x7f02000a;

        public static final int a012=0x7f02000b;

        public static final int a013=0x7f02000c;

        public static final int a014=0x7f02000d;

        public static final int a015=0x7f02000e;

        public static final int a016=0x7f02000f;

        public static final int a017=0x7f020010;

        public static final int a018=0x7f020011;

        public static final int a019=0x7f020012;

        public static final int a020=0x7f020013;

        public static final int a021=0x7f020014;

        public static final int a022=0x7f020015;

        public static final int a023=0x7f020016;

        public static final int a024=0x7f020017;

        public static final int a025=0x7f020018;

        public static final int a026=0x7f020019;

        public static final int a027=0x7f02001a;

        public static final int a028=0x7f02001b;

        public static final int a029=0x7f02001c;

        public static final int a030=0x7f02001d;

        public static final int a031=0x7f02001e;

        public static final int a032=0x7f02001f;

        public static final int a033=0x7f020020;

        public static final int a034=0x7f020021;

        public static final int a035=0x7f020022;

        public static final int a036=0x7f020023;

        public static final int a037=0x7f020024;

        public static final int a038=0x7f020025;

        public static final int a039=0x7f020026;

        public static final int a040=0x7f020027;

        public static final int a041=0x7f020028;

        public static final int a042=0x7f020029;

        public static final int a043=0x7f02002a;

        public static final int a044=0x7f02002b;

        public static final int a045=0x7f02002c;

        public static final int a046=0x7f02002d;

        public static final int a047=0x7f02002e;

        public static final int a048=0x7f02002f;

        public static final int a049=0x7f020030;

        public static final int a050=0x7f020031;

        public static final int a051=0x7f020032;

        public static final int a052=0x7f020033;

        public static final int a053=0x7f020034;

        public static final int a054=0x7f020035;

        public static final int a055=0x7f020036;

        public static final int a056=0x7f020037;

        public static final int a057=0x7f020038;

        public static final int a058=0x7f020039;

        public static final int a059=0x7f02003a;

        public static final int a060=0x7f02003b;

        public static final int a061=0x7f02003c;

        public static final int a062=0x7f02003d;

        public static final int a063=0x7f02003e;

        public static final int a064=0x7f02003f;

        public static final int a065=0x7f020040;

        public static final int a066=0x7f020041;

        public static final int a067=0x7f020042;

        public static final int a068=0x7f020043;

        public static final int a069=0x7f020044;

        public static final int a070=0x7f020045;

        public static final int a071=0x7f020046;

        public static final int a072=0x7f020047;

        public static final int a073=0x7f020048;

        public static final int a074=0x7f020049;

        public static final int a075=0x7f02004a;

        public static final int a076=0x7f02004b;

        public static final int a077=0x7f02004c;

        public static final int a078=0x7f02004d;

        public static final int a079=0x7f02004e;

        public static final int a080=0x7f02004f;

        public static final int a081=0x7f020050;

        public static final int a082=0x7f020051;

        public static final int a083=0x7f020052;

        public static final int a084=0x7f020053;

        public static final int a085=0x7f020054;

        public static final int a086=0x7f020055;

        public static final int a087=0x7f020056;

        public static final int a088=0x7f020057;

        public static final int a089=0x7f020058;

        public static final int a090=0x7f020059;

        public static final int a091=0x7f02005a;

        public static final int a092=0x7f02005b;

        public static final int a093=0x7f02005c;

        public static final int a094=0x7f02005d;

        public static final int a095=0x7f02005e;

        public static final int a097=0x7f02005f;

        public static final int a098=0x7f020060;

        public static final int a099=0x7f020061;

        public static final int a100=0x7f020062;

        public static final int a101=0x7f020063;

        public static final int a102=0x7f020064;

        public static final int a103=0x7f020065;

        public static final int a104=0x7f020066;

        public static final int about=0x7f020067;

        public static final int about_btn=0x7f020068;

        public static final int about_btn_d=0x7f020069;

        public static final int ad_pic=0x7f02006a;

        public static final int arrow_down=0x7f02006b;

        public static final int arrow_up=0x7f02006c;

        public static final int attention_btn=0x7f02006d;

        public static final int attention_btn_d=0x7f02006e;

        public static final int back_button_background=0x7f02006f;

        public static final int background=0x7f020070;

        public static final int bg=0x7f020071;

        public static final int bg_btn=0x7f020072;

        public static final int bg_content=0x7f020073;

        public static final int bg_delwords=0x7f020074;

        public static final int bg_delwords_nor=0x7f020075;

        public static final int bg_delwords_sel=0x7f020076;

        public static final int bg_title=0x7f020077;

        public static final int black=0x7f020133;

        public static final int blue=0x7f020131;

        public static final int btn_title=0x7f020078;

        public static final int buttom_bg=0x7f020079;

        public static final int cancel=0x7f02007a;

        public static final int cancel_btn=0x7f02007b;

        public static final int cancel_btn_d=0x7f02007c;

        public static final int cancel_coushou_btn_selector=0x7f02007d;

        public static final int cancel_d=0x7f02007e;

        public static final int cancle_d=0x7f02007f;

        public static final int chang_attention_selecter=0x7f020080;

        public static final int chang_cancel_attention_selecter=0x7f020081;

        public static final int chang_personal_letter_selecter=0x7f020082;

        public static final int cheange_password_btn=0x7f020083;

        public static final int cheange_password_btn_d=0x7f020084;

        public static final int checkbox=0x7f020085;

        public static final int choose_btn_selector=0x7f020086;

        public static final int close=0x7f020087;

        public static final int close_d=0x7f020088;

        public static final int close_normal=0x7f020089;

        public static final int close_press=0x7f02008a;

        public static final int close_selector=0x7f02008b;

        public static final int confirm_btn_selector=0x7f02008c;

        public static final int coushou=0x7f02008d;

        public static final int coushou_btn_selector=0x7f02008e;

        public static final int coushou_d=0x7f02008f;

        public static final int default_famale=0x7f020090;

        public static final int default_male=0x7f020091;

        public static final int defaulticon=0x7f020092;

        public static final int defaultphoto=0x7f020093;

        public static final int defult_avatar=0x7f020094;

        public static final int defult_avatar_d=0x7f020095;

        public static final int defult_photo=0x7f020096;

        public static final int defult_photo_d=0x7f020097;

        public static final int del_pic=0x7f020098;

        public static final int dialog_bg=0x7f020099;

        public static final int dialogue_1=0x7f02009a;

        public static final int dialogue_2=0x7f02009b;

        public static final int dota=0x7f02009c;

        public static final int double_quotes_left=0x7f02009d;

        public static final int double_quotes_right=0x7f02009e;

        public static final int edit_userinfo_btn=0x7f02009f;

        public static final int edit_userinfo_btn_d=0x7f0200a0;

        public static final int exit_btn=0x7f0200a1;

        public static final int exit_btn_d=0x7f0200a2;

        public static final int exit_btn_selector=0x7f0200a3;

        public static final int exit_button_background=0x7f0200a4;

        public static final int face_btn=0x7f0200a5;

        public static final int feedback_pwd_btn_selector=0x7f0200a6;

        public static final int fill=0x7f0200a7;

        public static final int forget_pwd=0x7f0200a8;

        public static final int friend=0x7f0200a9;

        public static final int friend_d=0x7f0200aa;

        public static final int full_line=0x7f0200ab;

        public static final int go_btn=0x7f0200ac;

        public static final int go_btn_d=0x7f0200ad;

        public static final int go_button_background=0x7f0200ae;

        public static final int gray=0x7f020135;

        public static final int green=0x7f020130;

        public static final int icon=0x7f0200af;

        public static final int icon_delwords=0x7f0200b0;

        public static final int image_background=0x7f0200b1;

        public static final int img_offline=0x7f0200b2;

        public static final int img_online=0x7f0200b3;

        public static final int introduction_bg=0x7f0200b4;

        public static final int keyboard_btn=0x7f0200b5;

        public static final int label_bg=0x7f0200b6;

        public static final int label_off=0x7f0200b7;

        public static final int label_on=0x7f0200b8;

        public static final int layout_bg=0x7f0200b9;

        public static final int liat_btn=0x7f0200ba;

        public static final int liat_btn_d=0x7f0200bb;

        public static final int list=0x7f0200bc;

        public static final int list_d=0x7f0200bd;

        public static final int list_item=0x7f0200be;

        public static final int list_item_d=0x7f0200bf;

        public static final int list_left=0x7f0200c0;

        public static final int list_left_d=0x7f0200c1;

        public static final int list_mid=0x7f0200c2;

        public static final int list_mid_d=0x7f0200c3;

        public static final int list_right=0x7f0200c4;

        public static final int list_right_d=0x7f0200c5;

        public static final int list_t_left=0x7f0200c6;

        public static final int list_t_left_d=0x7f0200c7;

        public static final int list_t_right=0x7f0200c8;

        public static final int list_t_right_d=0x7f0200c9;

        public static final int log_log_btn=0x7f0200ca;

        public static final int log_log_btn_d=0x7f0200cb;

        public static final int log_reg_btn=0x7f0200cc;

        public static final int log_reg_btn_d=0x7f0200cd;

        public static final int login_btn_selector=0x7f0200ce;

        public static final int main_grid_btn_selector=0x7f0200cf;

        public static final int main_list_btn_selector=0x7f0200d0;

        public static final int main_near_list_item_selector=0x7f0200d1;

        public static final int mainlayout=0x7f02013c;

        public static final int maintab_toolbar_bg=0x7f0200d2;

        public static final int meg_amount_mybol=0x7f0200d3;

        public static final int meg_btn=0x7f0200d4;

        public static final int meg_btn_d=0x7f0200d5;

        public static final int meg_list=0x7f0200d6;

        public static final int meg_mybol=0x7f0200d7;

        public static final int menu_meg=0x7f0200d8;

        public static final int menu_sysmeg=0x7f0200d9;

        public static final int more_sign_checkbox=0x7f0200da;

        public static final int myblue=0x7f020138;

        public static final int mygreen=0x7f020136;

        public static final int myinfo_about_selector=0x7f0200db;

        public static final int myinfo_edit_myinfo_selector=0x7f0200dc;

        public static final int myinfo_myphoto_selector=0x7f0200dd;

        public static final int myinfo_pwd_selector=0x7f0200de;

        public static final int myselector=0x7f02013d;

        public static final int nav_back_btn=0x7f0200df;

        public static final int nav_back_btn_d=0x7f0200e0;

        public static final int nav_bg=0x7f0200e1;

        public static final int nav_btn=0x7f0200e2;

        public static final int nav_btn_d=0x7f0200e3;

        public static final int nearby=0x7f0200e4;

        public static final int nearby_d=0x7f0200e5;

        public static final int new_mybol=0x7f0200e6;

        public static final int next_mybol=0x7f0200e7;

        public static final int next_page=0x7f0200e8;

        public static final int no_attention_mybol=0x7f0200e9;

        public static final int notification=0x7f0200ea;

        public static final int orange=0x7f020139;

        public static final int page_bg=0x7f0200eb;

        public static final int page_indicator_focused=0x7f0200ec;

        public static final int page_indicator_unfocused=0x7f0200ed;

        public static final int person_edit_photo_selector=0x7f0200ee;

        public static final int person_edit_photoes_selector=0x7f0200ef;

        public static final int private_letter=0x7f0200f0;

        public static final int private_letter_bt=0x7f0200f1;

        public static final int private_letter_btn_d=0x7f0200f2;

        public static final int prompt=0x7f0200f3;

        public static final int prompt_2x=0x7f0200f4;

        public static final int prompt_bg=0x7f0200f5;

        public static final int prompt_one=0x7f0200f6;

        public static final int prompt_three=0x7f0200f7;

        public static final int prompt_two=0x7f0200f8;

        public static final int re_pwd=0x7f0200f9;

        public static final int red=0x7f02012f;

        public static final int reg_btn=0x7f0200fa;

        public static final int reg_btn_d=0x7f0200fb;

        public static final int register_btn_selector=0x7f0200fc;

        public static final int restart_pwd_btn=0x7f0200fd;

        public static final int save=0x7f0200fe;

        public static final int save_d=0x7f0200ff;

        public static final int send_btn=0x7f020100;

        public static final int send_btn_d=0x7f020101;

        public static final int send_pl_button_background=0x7f020102;

        public static final int set=0x7f020103;

        public static final int set_d=0x7f020104;

        public static final int setting_info=0x7f020105;

        public static final int sex_famale=0x7f020106;

        public static final int sex_famale_bg=0x7f020107;

        public static final int sex_male=0x7f020108;

        public static final int sex_male_bg=0x7f020109;

        public static final int sex_off=0x7f02010a;

        public static final int sex_on=0x7f02010b;

        public static final int sign_checkbox=0x7f02010c;

        public static final int sign_list=0x7f02010d;

        public static final int sure_btn=0x7f02010e;

        public static final int sure_btn_d=0x7f02010f;

        public static final int sure_btn_selector=0x7f020110;

        public static final int sys_meg=0x7f020111;

        public static final int t_arrow=0x7f020112;

        public static final int t_arrow_blue=0x7f020113;

        public static final int text_bg=0x7f020114;

        public static final int text_fill=0x7f020115;

        public static final int title_about=0x7f020116;

        public static final int title_change_pwd=0x7f020117;

        public static final int title_friend=0x7f020118;

        public static final int title_info_center=0x7f020119;

        public static final int title_k=0x7f02011a;

        public static final int title_label=0x7f02011b;

        public static final int title_login=0x7f02011c;

        public static final int title_logo=0x7f02011d;

        public static final int title_photo_setting=0x7f02011e;

        public static final int title_reg=0x7f02011f;

        public static final int title_screening=0x7f020120;

        public static final int title_setting=0x7f020121;

        public static final int title_user_info=0x7f020122;

        public static final int transform_btn=0x7f020123;

        public static final int transform_btn_d=0x7f020124;

        public static final int translucent_background=0x7f02013a;

        public static final int transparent_button=0x7f02013b;

        public static final int transparent_divider=0x7f02013e;

        public static final int undipgreen=0x7f020137;

        public static final int user_info_edit_mybol=0x7f020125;

        public static final int user_photo_btn=0x7f020126;

        public static final int user_photo_btn_d=0x7f020127;

        public static final int w01=0x7f020128;

        public static final int w02=0x7f020129;

        public static final int w03=0x7f02012a;

        public static final int w04=0x7f02012b;

        public static final int welcomepage=0x7f02012c;

        public static final int wheel_bg=0x7f02012d;

        public static final int wheel_val=0x7f02012e;

        public static final int white=0x7f020134;

        public static final int yellow=0x7f020132;

    }

    public static final class id {
        public static final int ScrollLayout=0x7f0a008b;

        public static final int advertisement_switcher=0x7f0a004a;

        public static final int attention_listView=0x7f0a0035;

        public static final int birth_layout=0x7f0a0023;

        public static final int both=0x7f0a0006;

        public static final int bottom=0x7f0a0001;

        public static final int btnAttention=0x7f0a003a;

        public static final int btnCancel=0x7f0a00d6;

        public static final int btnClose=0x7f0a00b4;

        public static final int btnFans=0x7f0a003b;

        public static final int btnLogin=0x7f0a0043;

        public static final int btnRegiste=0x7f0a0044;

        public static final int btnRegister=0x7f0a00b2;

        public static final int btnSend=0x7f0a00b5;

        public static final int btnSubmit=0x7f0a00d7;

        public static final int chat_p2p_datalist=0x7f0a0008;

        public static final int check_btn=0x7f0a0055;

        public static final int closePhoto=0x7f0a009b;

        public static final int commit_btn=0x7f0a0019;

        public static final int confirm_btn=0x7f0a005d;

        public static final int context_text=0x7f0a000f;

        public static final int coushouBtn=0x7f0a004e;

        public static final int coushou_btn_all=0x7f0a0056;

        public static final int coushou_btn_request=0x7f0a0057;

        public static final int coushou_state_btn=0x7f0a0060;

        public static final int description_text=0x7f0a0068;

        public static final int email_field=0x7f0a003e;

        public static final int etEdit=0x7f0a00bd;

        public static final int face_button=0x7f0a0033;

        public static final int face_gridview=0x7f0a0032;

        public static final int face_icon=0x7f0a0009;

        public static final int fans_listView=0x7f0a0036;

        public static final int field_birthday_data=0x7f0a0025;

        public static final int field_intro_content=0x7f0a002a;

        public static final int field_new_pwd=0x7f0a0015;

        public static final int field_nickName=0x7f0a001c;

        public static final int field_old_pwd=0x7f0a0012;

        public static final int field_verify_pwd=0x7f0a0018;

        public static final int flPic=0x7f0a00ba;

        public static final int frindBtn=0x7f0a004f;

        public static final int group_sex=0x7f0a001f;

        public static final int iBtnMsgCount=0x7f0a0046;

        public static final int iconUserHeader=0x7f0a005f;

        public static final int image1=0x7f0a00da;

        public static final int imgOnorOffLine=0x7f0a00cb;

        public static final int imgSex=0x7f0a00ce;

        public static final int indicator=0x7f0a00a3;

        public static final int input_user_email_id=0x7f0a003d;

        public static final int input_user_pass_id=0x7f0a003f;

        public static final int intro_edit=0x7f0a008d;

        public static final int intro_layout=0x7f0a0028;

        public static final int ivDelPic=0x7f0a00bc;

        public static final int ivImage=0x7f0a00bb;

        public static final int lastLoginAddress_Text=0x7f0a006a;

        public static final int lastLoginTime_Text=0x7f0a0069;

        public static final int left=0x7f0a0002;

        public static final int letter_count=0x7f0a0096;

        public static final int linearLayout1=0x7f0a000e;

        public static final int list_head_icon=0x7f0a000d;

        public static final int llImage=0x7f0a00b6;

        public static final int llToast=0x7f0a00c5;

        public static final int ll_text_limit_unit=0x7f0a00b8;

        public static final int login_attention_field=0x7f0a0045;

        public static final int login_full_line=0x7f0a00aa;

        public static final int login_lyot=0x7f0a003c;

        public static final int login_second_full_line=0x7f0a00ae;

        public static final int login_title=0x7f0a0007;

        public static final int lstViewUser1=0x7f0a0048;

        public static final int lyotGridUser=0x7f0a00c9;

        public static final int lyotRoot=0x7f0a0054;

        public static final int lyotTop=0x7f0a0039;

        public static final int mainRLayout=0x7f0a008a;

        public static final int mesgBtn=0x7f0a004d;

        public static final int more_sign_list=0x7f0a0053;

        public static final int myAttentionList=0x7f0a005e;

        public static final int myinfo_edit_about1=0x7f0a0088;

        public static final int myinfo_edit_myinfo1=0x7f0a0085;

        public static final int myinfo_edit_myphoto1=0x7f0a0086;

        public static final int myinfo_edit_pwd1=0x7f0a0087;

        public static final int myinfo_layout=0x7f0a007c;

        public static final int name_layout=0x7f0a001a;

        public static final int nearBtn=0x7f0a004c;

        public static final int nickname_text=0x7f0a0061;

        public static final int nike_name_lyot=0x7f0a00af;

        public static final int no_data_lable=0x7f0a0037;

        public static final int online_btn_all=0x7f0a0058;

        public static final int online_btn_on=0x7f0a0059;

        public static final int password_field=0x7f0a0040;

        public static final int person_photo_declare_lable=0x7f0a0094;

        public static final int person_photo_image=0x7f0a008f;

        public static final int person_photo_lable=0x7f0a008e;

        public static final int person_public_photo1=0x7f0a0091;

        public static final int person_public_photo2=0x7f0a0092;

        public static final int person_public_photo3=0x7f0a0093;

        public static final int person_public_photo_lable=0x7f0a0090;

        public static final int personal_attention_button=0x7f0a007a;

        public static final int personal_cancel_attention_button=0x7f0a0079;

        public static final int personal_letter_button=0x7f0a007b;

        public static final int personal_letter_list=0x7f0a0095;

        public static final int personal_tag=0x7f0a002f;

        public static final int photo1=0x7f0a0076;

        public static final int photo2=0x7f0a0077;

        public static final int photo3=0x7f0a0078;

        public static final int photo_item=0x7f0a0098;

        public static final int photo_view=0x7f0a009a;

        public static final int popup_window=0x7f0a0031;

        public static final int progress=0x7f0a00a4;

        public static final int progressBar1=0x7f0a00d9;

        public static final int pullDownFromTop=0x7f0a0004;

        public static final int pullUpFromBottom=0x7f0a0005;

        public static final int pull_refresh_grid=0x7f0a0049;

        public static final int pull_to_refresh_image=0x7f0a009e;

        public static final int pull_to_refresh_progress=0x7f0a009d;

        public static final int pull_to_refresh_text=0x7f0a009c;

        public static final int pwd_lyot=0x7f0a00ab;

        public static final int radioBtn=0x7f0a00d4;

        public static final int radioBtnBoy=0x7f0a00d2;

        public static final int radioBtnGirl=0x7f0a00d3;

        public static final int radioGroupSex=0x7f0a00d1;

        public static final int rangKM=0x7f0a0070;

        public static final int range_text=0x7f0a0065;

        public static final int recover_content1=0x7f0a00a0;

        public static final int recover_content2=0x7f0a00a1;

        public static final int recover_edit=0x7f0a009f;

        public static final int recover_pwd_btn=0x7f0a0042;

        public static final int recover_pwd_lyot=0x7f0a0041;

        public static final int refresh_hint=0x7f0a00a5;

        public static final int refresh_root=0x7f0a0047;

        public static final int refresh_time=0x7f0a00a6;

        public static final int register_email=0x7f0a00a9;

        public static final int register_email_label=0x7f0a00a8;

        public static final int register_full_line=0x7f0a0013;

        public static final int register_full_line1=0x7f0a0016;

        public static final int register_full_line2=0x7f0a0022;

        public static final int register_full_line3=0x7f0a0027;

        public static final int register_full_line4=0x7f0a002c;

        public static final int register_nickname=0x7f0a00b1;

        public static final int register_nickname_label=0x7f0a00b0;

        public static final int register_password=0x7f0a00ad;

        public static final int register_password_label=0x7f0a00ac;

        public static final int relayOutTitle=0x7f0a0038;

        public static final int rename_edit=0x7f0a0089;

        public static final int requestFriendlayout=0x7f0a00cc;

        public static final int reset_pwd_btn=0x7f0a00a2;

        public static final int reset_sendmessage=0x7f0a0010;

        public static final int right=0x7f0a0003;

        public static final int rlTitle=0x7f0a00b3;

        public static final int rlTotal=0x7f0a00b7;

        public static final int send_message_button=0x7f0a000b;

        public static final int send_message_text=0x7f0a000a;

        public static final int sendtime_text=0x7f0a000c;

        public static final int setBtn=0x7f0a0050;

        public static final int sex_lyot=0x7f0a0062;

        public static final int sex_man=0x7f0a0020;

        public static final int sex_women=0x7f0a0021;

        public static final int show_coushou_time=0x7f0a0074;

        public static final int show_time_lyot=0x7f0a0073;

        public static final int sign_gridview=0x7f0a002e;

        public static final int startBtn=0x7f0a008c;

        public static final int system_info_list=0x7f0a00bf;

        public static final int system_infomation_content=0x7f0a00c1;

        public static final int system_infomation_sendtime=0x7f0a00c0;

        public static final int tabCoushou=0x7f0a004b;

        public static final int tag_item=0x7f0a0099;

        public static final int textview=0x7f0a0097;

        public static final int top=0x7f0a0000;

        public static final int top_bar_center_text=0x7f0a00c3;

        public static final int top_bar_left_button=0x7f0a00c2;

        public static final int top_bar_right_button=0x7f0a00c4;

        public static final int tvImageToast=0x7f0a00c7;

        public static final int tvTextToast=0x7f0a00c8;

        public static final int tvTitleToast=0x7f0a00c6;

        public static final int tv_text_limit=0x7f0a00b9;

        public static final int txtAge=0x7f0a00cf;

        public static final int txtDefaultSign=0x7f0a00a7;

        public static final int txtDistance=0x7f0a00ca;

        public static final int txtIntroduction=0x7f0a00d0;

        public static final int txtNickName=0x7f0a00cd;

        public static final int txtOnline=0x7f0a0066;

        public static final int txt_message_center=0x7f0a0052;

        public static final int txt_pernal_msg=0x7f0a0051;

        public static final int userAge_Text=0x7f0a006c;

        public static final int userAttentionIndex_Text=0x7f0a0071;

        public static final int userDescription_text=0x7f0a0075;

        public static final int userFans_num_Text=0x7f0a0072;

        public static final int userIfOnline_Text=0x7f0a006e;

        public static final int userNickName_Text=0x7f0a006b;

        public static final int userRange_Text=0x7f0a006f;

        public static final int userSex_Text=0x7f0a006d;

        public static final int user_age=0x7f0a0064;

        public static final int user_online=0x7f0a0067;

        public static final int user_sex=0x7f0a0063;

        public static final int vFlipper=0x7f0a0034;

        public static final int viewFlipper1=0x7f0a00d8;

        public static final int view_age=0x7f0a007e;

        public static final int view_attentionNum=0x7f0a0082;

        public static final int view_birthday=0x7f0a0024;

        public static final int view_editBirthday=0x7f0a0026;

        public static final int view_editImg=0x7f0a001d;

        public static final int view_editIntro=0x7f0a002b;

        public static final int view_fans=0x7f0a0083;

        public static final int view_fansNum=0x7f0a0084;

        public static final int view_funs=0x7f0a0081;

        public static final int view_intro=0x7f0a0029;

        public static final int view_intro_content=0x7f0a0080;

        public static final int view_my_info_photo=0x7f0a007d;

        public static final int view_my_info_sex=0x7f0a007f;

        public static final int view_new_pwd=0x7f0a0014;

        public static final int view_nickName=0x7f0a001b;

        public static final int view_old_pwd=0x7f0a0011;

        public static final int view_select_more=0x7f0a0030;

        public static final int view_sex=0x7f0a001e;

        public static final int view_sign=0x7f0a002d;

        public static final int view_verify_pwd=0x7f0a0017;

        public static final int want2see_btn_all=0x7f0a005a;

        public static final int want2see_btn_famale=0x7f0a005c;

        public static final int want2see_btn_male=0x7f0a005b;

        public static final int whellAge=0x7f0a00d5;

        public static final int wv1=0x7f0a00be;

    }

    public static final class layout {
        public static final int about=0x7f030000;

        public static final int chat_p2p_datalist=0x7f030001;

        public static final int chat_p2p_left_list_item=0x7f030002;

        public static final int chat_p2p_right_list_item=0x7f030003;

        public static final int edit_password=0x7f030004;

        public static final int edit_personal_info=0x7f030005;

        public static final int face_popup=0x7f030006;

        public static final int face_popup_button=0x7f030007;

        public static final int friend=0x7f030008;

        public static final int list_footerview=0x7f030009;

        public static final int login=0x7f03000a;

        public static final int main_msg_view=0x7f03000b;

        public static final int main_near=0x7f03000c;

        public static final int main_near_topview=0x7f03000d;

        public static final int main_tab=0x7f03000e;

        public static final int message_center=0x7f03000f;

        public static final int more_sign_list=0x7f030010;

        public static final int more_sign_list_item=0x7f030011;

        public static final int multi_choose=0x7f030012;

        public static final int my_attention_list=0x7f030013;

        public static final int my_attention_list_item=0x7f030014;

        public static final int my_attention_personal_details=0x7f030015;

        public static final int my_info=0x7f030016;

        public static final int myedit_nickname=0x7f030017;

        public static final int page_index=0x7f030018;

        public static final int person_intro=0x7f030019;

        public static final int person_photo=0x7f03001a;

        public static final int personal_letter=0x7f03001b;

        public static final int personal_letter_list_item=0x7f03001c;

        public static final int personal_photo_list_item=0x7f03001d;

        public static final int personal_tag_item=0x7f03001e;

        public static final int photo_show=0x7f03001f;

        public static final int pull_to_refresh_header=0x7f030020;

        public static final int recover_pwd=0x7f030021;

        public static final int refresh_top_item=0x7f030022;

        public static final int reg_edit_personal_info=0x7f030023;

        public static final int register=0x7f030024;

        public static final int share_mblog_view=0x7f030025;

        public static final int show_advert=0x7f030026;

        public static final int system_information=0x7f030027;

        public static final int system_information_list_item=0x7f030028;

        public static final int top_bar_tools=0x7f030029;

        public static final int update_intro_toast=0x7f03002a;

        public static final int user_grid_item=0x7f03002b;

        public static final int user_list_item=0x7f03002c;

        public static final int user_list_terms=0x7f03002d;

        public static final int web_image_view=0x7f03002e;

        public static final int welcome=0x7f03002f;

    }

    public static final class raw {
        /**  The Android Push Notifications Service (APNS) Configuration  */
        public static final int elderen=0x7f050000;

    }

    public static final class string {
        /**  关于  */
        public static final int about_text=0x7f08000f;

        public static final int about_title=0x7f0800a5;

        public static final int access_personal_letter_path=0x7f0800bd;

        public static final int access_system_information_path=0x7f0800bb;

        public static final int add_attention_path=0x7f0800c3;

        public static final int add_attention_success=0x7f080034;

        public static final int adsverts_action=0x7f0800d2;

        public static final int all_content=0x7f0800b3;

        public static final int appTagId=0x7f08000d;

        public static final int appTagName=0x7f08000e;

        public static final int appType=0x7f080010;

        public static final int app_name=0x7f080005;

        public static final int appear_exception=0x7f08002c;

        /**  关注  */
        public static final int attention=0x7f080000;

        public static final int back_main=0x7f08003c;

        public static final int back_txt=0x7f080043;

        public static final int blog_uploadsuccess=0x7f0800a8;

        public static final int btn1_name=0x7f08008d;

        public static final int btn2_name=0x7f08008c;

        /**  取消  */
        public static final int cancel=0x7f080003;

        /**  取消关注成功！  */
        public static final int cancel_attention_success=0x7f080035;

        public static final int cancel_button_text=0x7f080025;

        public static final int cancle_attention_path=0x7f0800c4;

        public static final int choose_txt=0x7f080045;

        public static final int clearuser_and_userlogout=0x7f0800d7;

        public static final int clientType=0x7f080011;

        /**  关闭  */
        public static final int close=0x7f080007;

        public static final int confirm_button_text=0x7f080024;

        public static final int containfirst=0x7f080063;

        public static final int containsecond=0x7f080064;

        public static final int coushou_content=0x7f0800b4;

        public static final int coushou_state_lable=0x7f0800b0;

        public static final int data_load_success=0x7f08003e;

        public static final int data_loading_please_wait=0x7f080018;

        public static final int date_transfor_error=0x7f08009a;

        public static final int default_msg=0x7f080041;

        public static final int del_pic=0x7f08000c;

        public static final int delete_all=0x7f080001;

        /**  取消关注用户？  */
        public static final int delete_attention_dialog=0x7f080022;

        /**  移除此粉丝？  */
        public static final int delete_fans_dialog=0x7f080023;

        public static final int delete_my_fans_path=0x7f0800c0;

        public static final int delete_private_message=0x7f0800c8;

        public static final int delete_system_information_path=0x7f0800bc;

        public static final int deleting_data=0x7f080026;

        public static final int desclength=0x7f080042;

        /**  简介:  */
        public static final int description=0x7f080030;

        public static final int dialog_title=0x7f080017;

        public static final int edit_new_pwd=0x7f08009d;

        public static final int edit_password_action=0x7f0800d1;

        public static final int edit_password_lable=0x7f08009b;

        public static final int edit_personal_info_title=0x7f0800a9;

        public static final int edit_pwd_title=0x7f08009c;

        public static final int email_blank_input_again=0x7f08006c;

        public static final int email_contains_error=0x7f08006d;

        /**  该邮箱地址已存在  */
        public static final int email_existence=0x7f080029;

        public static final int email_iserror=0x7f080065;

        public static final int email_notexit=0x7f08005a;

        public static final int enquire_delete_item=0x7f080021;

        public static final int exit_requestcs_action=0x7f0800db;

        public static final int famale_content=0x7f0800b8;

        public static final int friend_title=0x7f0800b9;

        public static final int getDate_error=0x7f08001b;

        /**  读取坐标  */
        public static final int getGeopoint=0x7f08001e;

        public static final int getGeopoint_fail_tryAgain=0x7f080048;

        public static final int getPersonal_details_path=0x7f0800c1;

        public static final int get_userheaderphoto_failed=0x7f08007e;

        public static final int go_txt=0x7f080044;

        public static final int hello=0x7f080004;

        public static final int imageUrlConnection=0x7f0800ca;

        public static final int input_right_email=0x7f08005b;

        public static final int intro_content=0x7f080086;

        public static final int lastLoginTime=0x7f08002f;

        public static final int left_yin=0x7f08002e;

        public static final int length_out=0x7f080068;

        public static final int length_short=0x7f080069;

        public static final int location_error=0x7f08001d;

        public static final int login_attention_field=0x7f080055;

        public static final int login_email=0x7f08004a;

        public static final int login_email_blank=0x7f080050;

        public static final int login_faild=0x7f08004d;

        public static final int login_link_timeout=0x7f08004f;

        public static final int login_net_error=0x7f080015;

        public static final int login_password=0x7f08004b;

        public static final int login_pwd_blank=0x7f080051;

        public static final int login_success=0x7f08004c;

        public static final int login_title=0x7f080049;

        public static final int login_unusable=0x7f08004e;

        public static final int logining=0x7f080054;

        public static final int main_photo_title=0x7f080071;

        public static final int male_content=0x7f0800b7;

        public static final int manipulate_fail=0x7f080020;

        public static final int manipulate_success=0x7f08001f;

        public static final int message_center_title=0x7f0800ba;

        public static final int message_length_tolong=0x7f08003d;

        public static final int more_sign_title=0x7f080099;

        public static final int moresign=0x7f080088;

        public static final int moresign_list=0x7f0800cf;

        public static final int multi_choose_title=0x7f0800ae;

        public static final int myDefine=0x7f0800af;

        public static final int my_attention_function_title=0x7f08002d;

        public static final int my_attention_path=0x7f0800be;

        public static final int my_fans_path=0x7f0800bf;

        public static final int my_info_advert=0x7f080097;

        public static final int my_info_age=0x7f080093;

        public static final int my_info_attentionNum=0x7f080095;

        public static final int my_info_delete_userinfo=0x7f080098;

        public static final int my_info_fans=0x7f080096;

        public static final int my_info_funs=0x7f080094;

        public static final int my_info_name=0x7f080092;

        public static final int my_info_title=0x7f080091;

        public static final int my_photo_title=0x7f0800a6;

        public static final int name_blank_input_again=0x7f08006f;

        public static final int name_style_error=0x7f080090;

        public static final int name_validate=0x7f0800d8;

        public static final int net_arise_problem=0x7f080014;

        /**  网络连接失败  */
        public static final int net_error=0x7f080013;

        public static final int netothererror=0x7f08007b;

        public static final int new_notedit=0x7f0800a4;

        public static final int new_verify=0x7f0800a3;

        public static final int newpwd=0x7f0800a0;

        public static final int nickname_existence=0x7f08002a;

        public static final int nickname_notexist=0x7f08002b;

        public static final int nickname_unexist=0x7f080053;

        /**  你还没有关注的人  */
        public static final int no_MyAttention_data=0x7f08003b;

        public static final int no_data=0x7f080038;

        /**  暂无新的私信  */
        public static final int no_pl_message=0x7f080039;

        /**  没有更多的系统消息  */
        public static final int no_sm_message=0x7f08003a;

        public static final int not_contain_null=0x7f080067;

        public static final int offline_content=0x7f0800b6;

        public static final int ok=0x7f080002;

        public static final int oldPassword_error=0x7f0800a2;

        public static final int oldpwd=0x7f08009f;

        public static final int online_content=0x7f0800b5;

        public static final int online_lable=0x7f0800b1;

        public static final int password_error=0x7f080052;

        public static final int password_hit=0x7f080066;

        public static final int person_info_title=0x7f08007f;

        public static final int person_photo_declare_txt=0x7f080074;

        public static final int person_photo_title=0x7f080072;

        public static final int person_public_photo_title=0x7f080073;

        public static final int personal_tag=0x7f080031;

        /**  上传的图片过大,请重新选择！  */
        public static final int photo_overlength=0x7f08007a;

        public static final int photo_selecterror=0x7f080078;

        public static final int photo_upload=0x7f080075;

        public static final int photo_upload_waitting=0x7f080076;

        public static final int photo_uploaderror=0x7f080077;

        public static final int photo_uploadsuccess=0x7f080079;

        public static final int please_login=0x7f080009;

        public static final int please_upload_phote=0x7f08007c;

        public static final int publishBlog_dialog=0x7f0800a7;

        public static final int publish_blog_action=0x7f0800dc;

        public static final int pwd_blank_input_again=0x7f08006e;

        public static final int recover_content1=0x7f080058;

        public static final int recover_content2=0x7f080059;

        public static final int recover_hint_field=0x7f080057;

        public static final int recover_pwd_action=0x7f0800cd;

        public static final int recover_pwd_title=0x7f080056;

        public static final int refresh=0x7f080016;

        public static final int refresh_down_text=0x7f0800ab;

        public static final int refresh_release_text=0x7f0800ac;

        public static final int reg_moresign=0x7f080089;

        public static final int registe_default=0x7f080028;

        public static final int registe_email=0x7f08005e;

        public static final int registe_email_lable=0x7f08005d;

        public static final int registe_name=0x7f080062;

        public static final int registe_name_lable=0x7f080061;

        public static final int registe_password=0x7f080060;

        public static final int registe_password_lable=0x7f08005f;

        public static final int registe_success=0x7f080027;

        public static final int registe_title=0x7f08005c;

        public static final int registing=0x7f08006b;

        public static final int requestcs_action=0x7f0800da;

        public static final int requesting_please_wait=0x7f080019;

        public static final int return_date_failed=0x7f080070;

        public static final int search_unread_private_message=0x7f0800c6;

        public static final int search_userOwnDetail_action=0x7f0800c2;

        public static final int select_overlow_year=0x7f08008f;

        public static final int select_photos_action=0x7f0800d6;

        public static final int send=0x7f080006;

        public static final int send_failed=0x7f08000b;

        public static final int send_message_fail=0x7f080037;

        public static final int send_message_success=0x7f080036;

        public static final int send_presonal_message_path=0x7f0800c5;

        public static final int send_sucess=0x7f08000a;

        public static final int server_exception=0x7f08001c;

        public static final int service_name=0x7f0800d9;

        public static final int set_man=0x7f080082;

        public static final int set_woman=0x7f080083;

        public static final int share_dialog_title=0x7f080008;

        public static final int title_intro=0x7f08008b;

        public static final int title_name=0x7f08008a;

        public static final int toast_text=0x7f0800ad;

        public static final int transfor_faild=0x7f08003f;

        public static final int update_intro_title=0x7f080046;

        public static final int update_intro_txt=0x7f080047;

        public static final int update_private_message=0x7f0800c7;

        public static final int uploadGps_action=0x7f0800d3;

        public static final int uploadImage_action=0x7f0800d4;

        public static final int upload_UserImg_action=0x7f0800d5;

        public static final int upload_data=0x7f08006a;

        public static final int upload_modify_person_info=0x7f080040;

        public static final int upload_photo=0x7f08007d;

        public static final int urlConnection=0x7f0800c9;

        public static final int userInfo_update=0x7f0800d0;

        public static final int user_afresh_login=0x7f08001a;

        public static final int user_list_action=0x7f0800cb;

        public static final int user_list_error=0x7f0800aa;

        public static final int user_login_action=0x7f0800cc;

        public static final int user_registe_action=0x7f0800ce;

        public static final int userisAttention=0x7f080032;

        public static final int userisNotAttention=0x7f080033;

        public static final int validate_nickname_repeat=0x7f08008e;

        public static final int verify_new_pwd=0x7f08009e;

        public static final int verifypwd=0x7f0800a1;

        public static final int view_birthday=0x7f080084;

        public static final int view_intro=0x7f080085;

        /**  昵称  */
        public static final int view_nickName=0x7f080080;

        public static final int view_sex=0x7f080081;

        public static final int view_sign=0x7f080087;

        public static final int want2see_lable=0x7f0800b2;

        public static final int welcomepage_display_timelength=0x7f080012;

    }

    public static final class style {
        public static final int ContentOverlay=0x7f090000;

        /**  右边按钮风格  */
        public static final int main_btn_rightText=0x7f090001;

        public static final int MyCheckBox=0x7f09001c;

        public static final int about_text_style=0x7f090013;

        public static final int attention_field_style=0x7f090015;

        /**  登录页面 注册页面字体  */
        public static final int login_register_text_style=0x7f090014;

        public static final int main_age_font_style=0x7f090008;

        public static final int main_nikeName_style=0x7f090007;

        public static final int main_online_font_style=0x7f09000a;

        public static final int main_range_font_style=0x7f090009;

        /**  多项选择----确定按钮  */
        public static final int multi_choose_confirm_btn_style=0x7f09001b;

        public static final int multi_choose_style=0x7f090018;

        public static final int multi_choosed_font_style=0x7f090019;

        public static final int multi_notchoosed_font_style=0x7f09001a;

        public static final int person_info_edit_style=0x7f090011;

        public static final int person_photo_edit_style=0x7f090012;

        public static final int personal_details_Attention_style=0x7f09000f;

        public static final int personal_details_default_button_style=0x7f090010;

        public static final int personal_details_toptitle_style=0x7f09000e;

        public static final int personal_letter_nickname_style=0x7f09000b;

        public static final int personal_letter_text_style=0x7f09000c;

        public static final int personal_letter_time_style=0x7f09000d;

        public static final int recover_content_style=0x7f090017;

        public static final int recover_field_style=0x7f090016;

        public static final int system_info_default_button_style=0x7f090006;

        /**  系统消息选中BUTTON风格  */
        public static final int system_info_select_button_style=0x7f090005;

        public static final int system_info_sendtime_text_style=0x7f090004;

        public static final int system_info_text_style=0x7f090003;

        public static final int tab_title=0x7f09001e;

        public static final int top_bar_text_style=0x7f090002;

        public static final int translucent=0x7f09001d;

    }

    public static final class styleable {
        public static final int[] Gallery1={
            0x0101014c
        };
        public static final int Gallery1_android_galleryItemBackground=0;
        public static final int[] Panel={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int Panel_animationDuration=0;
        public static final int Panel_closedHandle=4;
        public static final int Panel_linearFlying=2;
        public static final int Panel_openedHandle=3;
        public static final int Panel_position=1;
        public static final int[] PullToRefresh={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int PullToRefresh_adapterViewBackground=0;
        public static final int PullToRefresh_headerBackground=1;
        public static final int PullToRefresh_headerTextColor=2;
        public static final int PullToRefresh_mode=3;
        public static final int[] SmoothButton={
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int SmoothButton_transitionDrawable=0;
        public static final int SmoothButton_transitionDrawableLength=1;
        public static final int SmoothButton_transitionTextColorDown=3;
        public static final int SmoothButton_transitionTextColorUp=2;
    }

}
