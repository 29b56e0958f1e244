/*
 * Sets up an offscreen EGL pbuffer of the given size with an 8-bit RGBA, no-depth, no-stencil GLES
 * 2 config, and makes its context current on the thread that builds the object. A renderer
 * assigned afterwards is driven one frame at a time by captureFrame, which reads the pixels back
 * into a new bitmap. GL calls only reach this context on that same thread, and release must come
 * last.
 */
package app.gl.offscreen

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.slideshow.render.SlideShowRenderer
import java.nio.IntBuffer

class OffscreenRenderer(var width:Int,var height:Int) {
    lateinit var config:EGLConfig
    lateinit var context: EGLContext
    lateinit var surface:EGLSurface
    var bitmap:Bitmap? = null
    var renderer:GLSurfaceView.Renderer? = null
    lateinit var display: EGLDisplay
    lateinit var configs:Array<EGLConfig?>

    init {
        val vers=IntArray(2)
        // The pbuffer size is fixed here from the constructor values, while captureFrame reads the
        // current width and height fields when it runs.
        val pbufferAttribs=intArrayOf(EGL14.EGL_WIDTH,width,EGL14.EGL_HEIGHT,height,EGL14.EGL_NONE)
        val configAttribs=intArrayOf(EGL14.EGL_DEPTH_SIZE,0,EGL14.EGL_STENCIL_SIZE,0
        ,EGL14.EGL_RED_SIZE,8,EGL14.EGL_GREEN_SIZE,8,EGL14.EGL_BLUE_SIZE,8,EGL14.EGL_ALPHA_SIZE,8,EGL14.EGL_RENDERABLE_TYPE,EGL14.EGL_OPENGL_ES2_BIT,EGL14.EGL_NONE)
        val contextAttribs=intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION,2,EGL14.EGL_NONE)
        display=EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        // The EGL major and minor versions are written into vers[0] and vers[1]; the returned
        // success flag is not checked.
        EGL14.eglInitialize(display,vers,0,vers,1)
        val numConfigs=IntArray(1)
        // The first matching config is taken. If nothing matches, configs[0] stays null and throws.
        configs= arrayOfNulls(1)
        EGL14.eglChooseConfig(display,configAttribs,0,configs,0,1,numConfigs,0)
        config=configs[0]!!
        context=EGL14.eglCreateContext(display,config,EGL14.EGL_NO_CONTEXT, contextAttribs,0)
        surface=EGL14.eglCreatePbufferSurface(display,config,pbufferAttribs,0)
        // This binds the context to the calling thread, which is what lets captureFrame's GLES20
        // calls draw into this pbuffer.
        EGL14.eglMakeCurrent(display,surface,surface,context)
    }

    // Draws a frame on the pbuffer and reads its pixels back into a bitmap
    fun captureFrame(currentIndex: Int, progress: Float, currentTime:Int):Bitmap?{
        // With no renderer this returns null without drawing; a renderer that is not a
        // SlideShowRenderer throws ClassCastException.
        renderer?.apply {
            (this as SlideShowRenderer).apply {
                this.currentTime=currentTime
                this.currentIndex=currentIndex
                this.transitionProgress=progress
            }
            this.onDrawFrame(null)
            // Each int holds one RGBA pixel, so 720x1280 needs 921600 ints.
            val b= IntBuffer.allocate(width*height)
            GLES20.glReadPixels(0,0,width,height,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,b)
            // A fresh bitmap is made on every call and replaces the previous one in the field.
            bitmap= Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
            // The bytes are copied unchanged, because ARGB_8888 is laid out in memory as R, G, B,
            // A bytes, matching GL_RGBA.
            bitmap?.copyPixelsFromBuffer(b)
            return bitmap
        }
        return null
    }

    // Lets the context go from this thread, then destroys the pbuffer and the context and ends the display
    fun release(){
        // Unbinding first means the surface and context are not current when they are destroyed,
        // so destruction is not deferred.
        EGL14.eglMakeCurrent(display,EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(display,surface)
        EGL14.eglDestroyContext(display,context)
        EGL14.eglTerminate(display)
    }
}
