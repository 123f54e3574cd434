// Stand-in for the account sign-in SDK's IDoingDialog: the progress dialog of its pages.
package com.qihoo360.accounts.ui.base.v;

public interface IDoingDialog {
}
