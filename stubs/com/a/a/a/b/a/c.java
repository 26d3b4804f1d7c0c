// Stand-in for the memory cache the app calls com.a.a.a.b.a.c: the served Universal Image Loader's
// WeakMemoryCache as it is.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
