/*
 * Acts as an invisible relay page. It reads a key string from the launching intent, asks the
 * subclass to map it to an activity class, starts that activity for a result with the same extras
 * and flags, and hands its result back before finishing. A recreated instance does not relaunch
 * the target, and an unknown key finishes the page at once.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bellalia.common.utils.StringUtils;

/**
 * 中转跳转的页面
 * 1.实现getClassByString返回具体的类
 * 2.在onCreate中从intent的"type_jump_activity"获取要跳转的具体的类的string
 */
public abstract class AbsJumpActivity extends Activity {
    /**
     * Counts resumes: the first one follows the launch and is skipped, and any later one means
     * this page became visible again.
     */
    private int onResumeTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Class mClass = null;
        if (intent != null) {
            String type = StringUtils.unNullString(intent.getStringExtra("type_jump_activity"));
            mClass = getClassByString(type);
        }
        if(mClass!=null){
            setContentView(new View(this));
            if (savedInstanceState != null) {
                // The target was already launched before this page was recreated.
                onResumeTime = 1;
                return;
            }
            Intent newIntent = new Intent(this,mClass);
            // Copies all extras, including type_jump_activity and requestCode, so the target
            // receives the caller's data unchanged.
            newIntent.putExtras(intent);
            newIntent.setFlags(intent.getFlags());
            // With no requestCode extra this is 0, which is non-negative, so a result is still
            // delivered to onActivityResult.
            int requestCode = intent.getIntExtra("requestCode",0);
            Log.d(getClass().getSimpleName(),"startActivityForResult -----");
            startActivityForResult(newIntent, requestCode);

        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Post-increment, so the first resume sees 0 and passes; a later resume without a relayed
        // result finishes with RESULT_CANCELED.
        if(onResumeTime++ >0){
            finshSelf(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName(),"onActivityResult: requestCode = "+requestCode+" resultCode = "+resultCode+" data = "+data);
        finshSelf(resultCode, data);
    }

    private void finshSelf(int resultCode,Intent data){
        // onActivityResult runs before onResume on return, so this guard stops the cancel path
        // from overwriting a result already set.
        if(!isFinishing()){
            setResult(resultCode,data);
            finish();
        }
    }


    /**
     * 通过子类给的类名的字符串获得对应的类
     * @param type
     * @return
     */
    public abstract Class<?> getClassByString(String type);
}
