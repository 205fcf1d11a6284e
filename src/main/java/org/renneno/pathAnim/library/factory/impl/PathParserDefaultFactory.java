/*
 * Default factory that wraps each given Path in a new PathParserImpl.
 */
package org.renneno.pathAnim.library.factory.impl;

import android.graphics.Path;

import org.renneno.pathAnim.library.Parser.PathParser;
import org.renneno.pathAnim.library.Parser.impl.PathParserImpl;
import org.renneno.pathAnim.library.factory.PathParserFactory;

/**
 * 默认分析Path工厂
 */
public class PathParserDefaultFactory implements PathParserFactory {
    @Override
    public PathParser create(Path path) {
        // Creates a new parser on every call; this factory keeps no cache.
        return new PathParserImpl(path);
    }
}
