package app.path

/** One command of SVG path data: its letter and its numbers. */
class PathSegment {
    var type: Char = ' '
    var params: FloatArray = FloatArray(0)
}
