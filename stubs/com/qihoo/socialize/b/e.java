// Stand-in for the social-login SDK's QQ sign-in handler (only its class name is registered).
package com.qihoo.socialize.b;

public class e {
}
