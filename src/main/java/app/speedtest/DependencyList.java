/*
 * Holds a static table of text lines in Gradle build-script syntax, mostly implementation
 * declarations with their leading indentation, kept as plain strings and not parsed.
 */
package app.speedtest;

/**
 * 依赖列表
 */
public final class DependencyList {

    /**
     * Only the array reference is final, so any caller can still reassign its elements, and code
     * reading it should not assume the contents stay fixed. The entries are not all dependency
     * declarations, so a consumer that wants only those has to filter them, for example by looking
     * for the implementation keyword. Formatting varies between entries: one wraps its coordinate
     * in parentheses and one has a double space after the keyword, so exact string comparison
     * needs care. The trailing comma after the last element is legal in a Java array initializer
     * and adds no empty element.
     */
    public final static String[] dependencies = {

            "    implementation fileTree(include: ['*.jar', '*.aar'], dir: 'libs')",
            "    implementation 'androidx.appcompat:appcompat:1.1.0'",
            "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'",
            "    implementation 'androidx.legacy:legacy-support-v4:1.0.0'",
            "    implementation 'com.google.android.material:material:1.2.1'",
            "    implementation 'androidx.multidex:multidex:2.0.1'",
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
            "    implementation 'com.jakewharton:butterknife:10.1.0'",
            "    implementation 'com.trello:rxlifecycle-components:0.6.1'",
            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",
            "    implementation 'com.daimajia.easing:library:2.0@aar'",
            "    implementation 'com.daimajia.androidanimations:library:2.3@aar'",
            "    implementation 'com.alibaba:fastjson:1.2.56'",
            "    implementation 'com.github.goweii:AnyLayer:2.5.0'",
            "    implementation 'com.tencent.bugly:crashreport:3.4.4'",
            "    implementation 'com.tencent.bugly:nativecrashreport:3.9.2'",
            "    implementation 'com.muddzdev:styleabletoast:2.2.3'",
            "    implementation 'com.ms:Banner-androidx:2.3.17'",
            "    implementation 'jp.wasabeef:glide-transformations:4.1.0'",
            "    implementation 'com.yanzhenjie.recyclerview:support:1.3.2'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiSdk_cn:2.8.4'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiAd_cn:2.9.5'",
            "    implementation 'cn.jiguang.sdk:jcore:2.7.6'",
            "    implementation 'cn.jiguang.sdk:janalytics:2.1.3'",
            "    implementation 'cn.jiguang.sdk:jpush:4.0.0'",
            "    implementation 'com.huawei.hms:push:5.1.1.301'",
            "    implementation 'cn.jiguang.sdk.plugin:huawei:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:xiaomi:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:oppo:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:vivo:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:meizu:4.0.0'",
            "    implementation 'com.haibin:calendarview:3.6.8'",
            "    implementation 'com.github.open-android:WheelPicker:v1.0.0'",
            "    implementation 'com.github.smarxpan:NotchScreenTool:0.0.1'",
            "    implementation 'org.greenrobot:eventbus:3.2.0'",
            "    implementation ('com.bx:xmsdk:1.5.3.4')",
            "    implementation  'com.tencent.mm.opensdk:wechat-sdk-android-without-mta:6.6.5'",

            "        if (line.contains('implementation')) {",

    };

}
