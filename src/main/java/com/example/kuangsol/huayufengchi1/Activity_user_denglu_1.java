/*
 * Runs the login screen: it sends the typed merchant ID and code to the server and, on success,
 * records the login in MyApplication and closes itself so that Activity_main's onResume loads the
 * order list. Setting Shifoujiazaiguodenglu in onResume lets Activity_main tell a first start
 * apart from a return without a login. The network call runs in an AsyncTask whose onPostExecute
 * updates both the static flags and the saved state through myApplication. The login button stays
 * disabled from the click until that callback runs.
 */
package com.example.kuangsol.huayufengchi1;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 这是商家登陆界面
 */
public class Activity_user_denglu_1 extends BaseFragmentActivity implements
        View.OnClickListener {

    private ImageButton audIB_head_zuo;// 标题栏的左边图片按钮
    private View audV_head_backgroud;// 标题栏的背景
    private ImageButton audIB_head_you;// 标题栏的右边图片按钮
    private TextView audTV_head_title;// 标题栏上面的标题
    private TextView audTV_head_youshang;// 标题栏的右边上面的标题
    private Button audBTN_denglu;// 登陆按钮
    private EditText audET_user;// 用户名
    private EditText audET_password;// 密码
    private Button audBTN_huoquyanzhenma;// 获取验证码
    private EditText audET_chepaihaoma;// 车牌号码
    private Button audBTN_guanyufengchi;// 关于我们按钮

    /**
     * Holds the last parsed login reply; it is set only in onPostExecute, on the main thread.
     */
    Data_user_denglu data_user_denglu;

    /**
     * 标记已加载过登陆界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and never reset in this class; when Activity_main sees this flag
        // with no login, it finishes itself.
        MyApplication.Shifoujiazaiguodenglu = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Must precede setContentView, because window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_denglu_1);
        getZujian();
        chuShiSheZhi();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取登陆界面布局的组件
     */
    private void getZujian() {
        audTV_head_title = findViewById(R.id.main_title_tv_biaoti);
        audIB_head_zuo = findViewById(R.id.main_title_ib_zuobiantubiao);
        audIB_head_zuo.setOnClickListener(this);
        audBTN_denglu = findViewById(R.id.aud_denglu_btn_denglu);
        audBTN_denglu.setOnClickListener(this);
        audBTN_guanyufengchi = findViewById(R.id.aud_denglu_btn_guanyufengchi);
        audBTN_guanyufengchi.setOnClickListener(this);
        audET_user = findViewById(R.id.aud_denglu_et_shouji);
        // The two focus listeners act as hint text. Gaining focus wipes the field, including text
        // the user typed earlier, and losing focus with an empty field puts the label back.
        audET_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    audET_user.setText("");
                } else {
                    if (audET_user.getText().length() == 0) {
                        audET_user.setText("商家ID");
                    }
                }
            }
        });
        audET_password = findViewById(R.id.aud_denglu_et_mima);
        audET_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    audET_password.setText("");
                } else {
                    if (audET_password.getText().length() == 0) {
                        audET_password.setText("短信验证");
                    }
                }
            }
        });
    }

    /**
     * 初次设置函数
     */
    private void chuShiSheZhi() {
        audTV_head_title.setText("登陆");
        audIB_head_zuo.setImageResource(R.drawable.head_return);
    }

    /**
     * 按钮监听函数
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_ib_zuobiantubiao://商家登陆界面，左边点击即直接退出，故可直接使用finsh();
                finish();
                break;
            case R.id.aud_denglu_btn_denglu:
                // 进行登陆验证
                final String[] zhanghaoMima = {String.valueOf(audET_user.getText()), String.valueOf(audET_password.getText())};
                audBTN_denglu.setText("登陆中");
                // Disabling the button blocks a second login request while one is pending, and
                // every branch of onPostExecute enables it again.
                audBTN_denglu.setClickable(false);
                new AsyncTask<String[], String, String>() {
                    @Override
                    protected String doInBackground(String[]... params) {

                        // Posts opt=merchantLogin, with the ID and the code in the form fields id
                        // and password.
                        RequestBody formBody = new FormEncodingBuilder()
                                .add("opt", "merchantLogin")
                                .add("id", params[0][0])
                                .add("password", params[0][1])
                                .build();
                        Request request = new Request.Builder()
                                .url("http://" + MyApplication.IPconfig + "/hyfc/merchant_action")
                                .post(formBody)
                                .build();
                        try {
                            Response response = Intent_get_okhttp.client.
                                    newCall(request).execute();
                            // Returns the raw JSON on a success status; a failure status or an
                            // IOException yields null, which onPostExecute treats as a connection
                            // failure.
                            if (response.isSuccessful()) {
                                return response.body().string();
                            }
                            response.body().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (s != null) {
                            data_user_denglu = Intent_get_gson.gson.fromJson(s, Data_user_denglu.class);
                            // Success depends only on the reply message exactly matching 商家登录成功,
                            // and any other message is handled as wrong credentials.
                            if (data_user_denglu.getMsg().equals("商家登录成功")) {
                                myApplication.setShangjiaID(data_user_denglu.getData().getId());
                                //登陆成功，修改登陆标志位
                                myApplication.setShangjiadengluzhuangtai(
                                        MyApplication.getContext(), data_user_denglu.getData().getId(), 1);

                                //记录登陆状态，设置登陆状态变量
                                MyApplication.ShangjiaID = data_user_denglu.getData().getId();
                                // Activity_main.onResume checks this static flag, so it must be 1
                                // before this screen finishes.
                                MyApplication.shangjiadengluzhuangtai = 1;
                                audBTN_denglu.setClickable(true);
                                audBTN_denglu.setText("商家登陆");
                                finishDengluActivity();//此函数为登陆成功的接口，用于回跳商家中心界面
                            } else {
                                // A rejected login resets the static flag to 0 and saves state 0
                                // with merchant ID 0.
                                MyApplication.shangjiadengluzhuangtai = 0;
                                myApplication.setShangjiadengluzhuangtai(
                                        MyApplication.getContext(), 0, 0);
                                audBTN_denglu.setClickable(true);
                                audBTN_denglu.setText("登陆失败，账号或者密码有误");
                            }
                        } else {
                            MyApplication.shangjiadengluzhuangtai = 0;
                            myApplication.setShangjiadengluzhuangtai(
                                    MyApplication.getContext(), 0, 0);
                            audBTN_denglu.setClickable(true);
                            audBTN_denglu.setText("登陆失败，点击再次登陆");
                        }
                    }
                }.execute(zhanghaoMima);
                break;
            case R.id.aud_denglu_btn_guanyufengchi:
                break;
            default:
                break;
        }
    }

    /**
     * 商家登陆成功，调用
     * 登陆界面完成验证登陆，返回到商家中心界面
     */
    public void finishDengluActivity() {
        // Finishing returns to Activity_main, whose onResume then sees the login flag and loads
        // the list.
        this.finish();
    }
}
