// Stand-in for umeng social's share and login service: the callers only hold it, so it has no
// members.
package com.umeng.socialize.controller;

public class UMSocialService {
}
