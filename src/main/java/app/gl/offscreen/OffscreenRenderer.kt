package app.gl.offscreen

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import app.slideshow.render.SlideShowRenderer
import java.nio.IntBuffer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10

class OffscreenRenderer(var width:Int,var height:Int) {
    lateinit var config:EGLConfig
    lateinit var context: EGLContext
    lateinit var surface:EGLSurface
    var bitmap:Bitmap? = null
    var renderer:GLSurfaceView.Renderer? = null
    lateinit var gl:GL10
    lateinit var display: EGLDisplay
    lateinit var egl:EGL10
    lateinit var configs:Array<EGLConfig?>

    init {
        egl=EGLContext.getEGL() as EGL10
        val vers=IntArray(2)
        // The pbuffer is sized from the constructor's width and height, so the surface and the
        // readback buffer in captureFrame start out the same size.
        val pbufferAttribs=intArrayOf(EGL10.EGL_WIDTH,width,EGL10.EGL_HEIGHT,height,EGL10.EGL_NONE)
        val configAttribs=intArrayOf(EGL10.EGL_DEPTH_SIZE,0,EGL10.EGL_STENCIL_SIZE,0
        ,EGL10.EGL_RED_SIZE,8,EGL10.EGL_GREEN_SIZE,8,EGL10.EGL_BLUE_SIZE,8,EGL10.EGL_ALPHA_SIZE,8,EGL10.EGL_RENDERABLE_TYPE,EGL14.EGL_OPENGL_ES2_BIT,EGL10.EGL_NONE)
        val contextAttribs=intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION,2,EGL10.EGL_NONE)
        display=egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        egl.eglInitialize(display,vers)
        val numConfigs=IntArray(1)
        // The first call passes no array and only counts matching configs; the second fills an
        // array of that size. If nothing matches, configs is empty and configs[0] throws.
        egl.eglChooseConfig(display,configAttribs,null,0,numConfigs)
        configs= arrayOfNulls(numConfigs[0])
        egl.eglChooseConfig(display,configAttribs,configs,numConfigs[0],numConfigs)
        config=configs[0]!!
        context=egl.eglCreateContext(display,config,EGL10.EGL_NO_CONTEXT, contextAttribs)
        surface=egl.eglCreatePbufferSurface(display,config,pbufferAttribs)
        // Binds the context to the calling thread, so the GL calls in captureFrame belong on this
        // same thread.
        egl.eglMakeCurrent(display,surface,surface,context)
        gl=context.gl as GL10
    }

    // Draws a frame on the pbuffer and reads its pixels back into a bitmap
    fun captureFrame(currentIndex: Int, progress: Float, currentTime:Int):Bitmap?{
        renderer?.apply {
            (this as SlideShowRenderer)?.apply {
                this.currentTime=currentTime
                this.currentIndex=currentIndex
                this.transitionProgress=progress
            }
            this.onDrawFrame(gl)
            // One int per pixel, e.g. 1280x720 gives 921,600 ints, about 3.6 MB.
            val b= IntBuffer.allocate(width*height)
            gl.glReadPixels(0,0,width,height,GL10.GL_RGBA,GL10.GL_UNSIGNED_BYTE,b)
            bitmap= Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
            bitmap?.copyPixelsFromBuffer(b)
            return bitmap
        }
        // Reached only when no renderer has been set.
        return null
    }
}
