// Stand-in for the account sign-in SDK's IJump: moves between the pages of AppViewActivity.
package com.qihoo360.accounts.ui.base;

public interface IJump {
}
