// Stand-in for the Baidu location SDK's options: the stand-in client reports every position that
// Android gives, so the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
}
