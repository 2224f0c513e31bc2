/*
 * Declares a list screen that adds nothing to its base class: onCreate only calls super, no layout
 * is set, and every overridden hook is left empty.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;

public class FleaActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   
    }

    @Override
    protected void initListeners() {
      
    }

   
    @Override
    protected void initDatas() {
      
    }

    @Override
    protected void initViews() {
    }

 

    @Override
    protected void executeAsynTaskForList() {
        
    }

}
