/*
 * Shows the app's first screen and hosts the later ones inside R.id.container. On a fresh start it
 * reads the stored "is_logout" flag: 0 shows SplashFragment, and anything else shows
 * ChooseLoginOption and resets the login flags. Fragments enter through replaceFragment, which has
 * no back stack, or through addFragment, which animates, uses the back stack and reuses an
 * existing instance by tag. A Branch session starts in onStart and restarts in onNewIntent, both
 * with the same logging listener. Back presses follow a press-twice-to-exit rule, except on
 * MobilePopUpFragment, where back opens DashboardActivity.
 */
package com.drarorex.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drarorex.R
import com.drarorex.ui.chooseOption.ChooseLoginOption
import com.drarorex.ui.splash.SplashFragment
import com.drarorex.ui.verifyMobile.MobilePopUpFragment
import com.drarorex.utils.makeStatusBarIconDark
import com.drarorex.utils.saveValue
import com.drarorex.utils.toast
import io.branch.referral.Branch
import io.branch.referral.validators.IntegrationValidator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import unnamed.Preferences

class LauncherActivity : AppCompatActivity() {
    
    protected var mDoubleBackToExitPressedOnce = false
    
    /**
     * Shared by onStart and onNewIntent. It only logs: the link properties on success, or the
     * error message on failure.
     */
    private val branchReferralInitListener = Branch.BranchReferralInitListener { linkProperties, error ->
        if (error == null) {
            try {
                Log.e(
                    "branch->",
                    linkProperties.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Log.e("branch SDK error", error.message)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        makeStatusBarIconDark(this, true, false)
        setContentView(R.layout.activity_launcher)
        
        printHashKey(this)
        
        IntegrationValidator.validate(this)
        // A null prefs object gives null here, which takes the else branch below, the same as a
        // logged-out user.
        val isLogOut: Int? = Preferences.prefs?.getInt("is_logout", 0)
        // Skipped when the activity is restored, because the fragment manager then brings back the
        // previous fragment itself.
        if (savedInstanceState == null) {
            if (isLogOut != null && isLogOut == 0) {
                replaceFragment(SplashFragment())
            } else {
                replaceFragment(ChooseLoginOption().apply {
                    arguments = Bundle()
                })
                // Resets the flags after the choose-login screen is shown. The next launch sees 0
                // and goes to the splash screen unless something sets the flag again.
                Preferences.prefs?.saveValue("is_logout", 0)
                Preferences.prefs?.saveValue("is_logged_in", false)
            }
            BaseActivity.GetExternalIPTask().execute()
        }
    }
    
     /**
      * Logs a Base64 digest of each certificate the app is signed with, using the "SHA" algorithm
      * name. Failures are only logged, so startup carries on.
      */
     fun printHashKey(pContext: Context) {
         try {
            val info = pContext.packageManager.getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), 0))
                Log.e("TAG", "printHashKey() Hash Key: $hashKey")
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("TAG", "printHashKey()", e)
        } catch (e: Exception) {
            Log.e("TAG", "printHashKey()", e)
        }
    }
    
    /**
     * Hands the result to the fragment now in the container before the activity's own handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var fragment = supportFragmentManager.findFragmentById(R.id.container)
        Log.e("launchactrestag", fragment?.tag + "//" + resultCode + " // " + requestCode)
        fragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    /**
     * commitNow puts the fragment in place at once, so findFragmentById sees it straight away. The
     * fragment is not added to the back stack.
     */
    fun replaceFragment(fragment: Fragment) {
        val tag: String = fragment.javaClass.simpleName
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, tag)
            .commitNow()
    }
    
    override fun onStart() {
        super.onStart()
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener)
            .withData(if (intent != null) intent.data else null).init()
    }
    
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        
        // Stores the new intent so that later reads of intent see its data rather than the launch
        // intent.
        setIntent(intent)
        
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit()
    }
    
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (mDoubleBackToExitPressedOnce) {
            super.onBackPressed()
        } else {
            run {
                // On this screen one back press both collapses the sheet and, through the check
                // below, arms the exit flag.
                if (fragment is ChooseLoginOption) {
                    fragment.bottomSheetCollapsed()
                } else if (fragment is MobilePopUpFragment) {
                    // An empty bundle is sent under "deeplink_found". The two flags reuse an
                    // existing dashboard at the top instead of stacking a new one.
                    val bnd = Bundle()
                    val intent = Intent(this, DashboardActivity::class.java)
                    intent.putExtra("deeplink_found", bnd)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
                    finish()
                }
                if (fragment !is MobilePopUpFragment) {
                    // a second back press within two seconds exits
                    mDoubleBackToExitPressedOnce = true
                    toast(
                        this@LauncherActivity,
                        resources.getString(R.string.home_back_button)
                    )
                    Handler().postDelayed({ mDoubleBackToExitPressedOnce = false }, 2000)
                }
            }
        }
    }
    
    fun openAddMobileFrag(value: String) {
        val fragment = MobilePopUpFragment()
        Bundle().apply {
            this.putString("accesspoint", value)
            fragment.arguments = this
        }
        addFragment(fragment, true)
    }
    
    /**
     * The tag is the class's simple name, so only one instance of each fragment class is tracked.
     * If one exists, back-stack entries above it are popped and the passed instance and its
     * transaction are dropped.
     */
    fun addFragment(fragment: androidx.fragment.app.Fragment, addToBackStack: Boolean) {
        val tag = fragment.javaClass.simpleName
        val fragmentManager = supportFragmentManager
        val fragmentPopped = fragmentManager.findFragmentByTag(tag)
        val ft = fragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.anim_in,
            R.anim.anim_out,
            R.anim.anim_in_reverse,
            R.anim.anim_out_reverse
        )
        if (fragmentPopped != null) {
            // fragment already exists in the back stack,
            // so pop back to it and bring it to the front
            fragmentManager.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack) ft.addToBackStack(tag)
            ft.add(R.id.container, fragment, tag).commit()
        }
    }
    
}
