/*
 * Turns a Path into a PathParser; implementations choose which parser.
 */
package org.renneno.pathAnim.library.factory;

import android.graphics.Path;

import org.renneno.pathAnim.library.Parser.PathParser;

public interface PathParserFactory {
    PathParser create(Path path);
}
