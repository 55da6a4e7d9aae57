/*
 * Edits the two default loan rates, business and provident. initData prefills the inputs from
 * MMKV, and the save menu item checks both values, hands them to RateUtil.saveDefaultRate,
 * confirms with a toast and closes the screen. This class only reads MMKV, so leaving without
 * tapping save keeps the stored values unchanged.
 */
package com.mimeren.housecalculator.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.util.InputManager
import com.mimeren.housecalculator.util.RateUtil
import com.mimeren.housecalculator.wediget.InputLayout

class RateConfigActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_rate_config
    }


    override fun initToolbar() {
        mToolbar?.let {
            it.setNavigationIcon(R.drawable.back_image)
            it.setTitle(R.string.config_default_rate)
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // With an empty default, an absent key leaves the input as the layout defines it instead
        // of writing an empty string into it.
        val businessRate = MMKVUtil.getString("default_business_rate", "")
        if (!TextUtils.isEmpty(businessRate))
            findViewById<InputLayout>(R.id.mBusinessRateInputLayout)?.let {
                it.setText(businessRate)
            }

        val providentRate = MMKVUtil.getString("default_provident_rate", "")
        if (!TextUtils.isEmpty(providentRate))
            findViewById<InputLayout>(R.id.mProvidentRateInputLayout)?.let {
                it.setText(providentRate)
            }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu must contain menu_save, the only item id this class handles in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.signature_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            val businessRate = findViewById<InputLayout>(R.id.mBusinessRateInputLayout).getText()
            val providentRate = findViewById<InputLayout>(R.id.mProvidentRateInputLayout).getText()
            // Any zero ("0", "0.0", "0.00") is rejected. Every other value, including an empty one,
            // is passed to saveDefaultRate unchanged.
            if (businessRate.toDoubleOrNull() == 0.0 || providentRate.toDoubleOrNull() == 0.0) {
                toast(R.string.rate_not_legal)
                // Returning true consumes the tap and keeps the screen open so the value can be
                // corrected.
                return true
            }
            // The keyboard is dismissed while this window still exists, before finish closes it.
            InputManager.hideInputManager(this, findViewById<InputLayout>(R.id.mBusinessRateInputLayout))
            RateUtil.saveDefaultRate(businessRate, providentRate)
            toast(R.string.save_rate_toast)
            finish()
            return true
        }
        // Any other item id falls through to the base implementation.
        return super.onOptionsItemSelected(item)
    }


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, RateConfigActivity::class.java))
        }
    }

}
