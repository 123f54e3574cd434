// Stand-in for the social-login SDK's Weibo sign-in handler (only its class name is registered).
package com.qihoo.socialize.b;

public class f {
}
