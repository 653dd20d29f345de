/*
 * Stand-in for the Qihoo 360 game SDK: the activity that hosts the SDK's screens (sign-in, pay,
 * quit dialog). Here it is a plain activity; Matrix gives the answers.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
