/*
 * Runs a camera screen that captures or picks a photo, recognizes its text with a native OCR
 * predictor, and shows the text and the detected boxes in a result sheet. onCreate builds the
 * binding by hand, wires the toolbar menu, buttons and drawer, asks for the camera permission, and
 * starts loading the model so the first photo usually finds it ready. A captured or picked image
 * file goes to showCapturedPhoto, which decodes it and calls runModel at once if the predictor is
 * ready, or else calls initModel with a callback. initModel runs the synchronized loadModel on an
 * IO thread; loadModel checks the input settings, builds the predictor and loads the labels.
 * runModel calls predict off the main thread; predict scales the image, fills a normalized float
 * matrix through getScaledMatrix, runs inference, turns label indexes into text and draws the
 * boxes. The predictor object holds the shared state; imageCapture, cameraControl and cameraInfo
 * are public and are never assigned in this class.
 */
package pub.hanks.bee.ocr

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import app.camera.handlers.AssetCopier
import app.camera.handlers.CameraMenuListener
import app.camera.ocr.handlers.CameraPermissionCallback
import app.camera.handlers.DrawerToggleListener
import app.camera.handlers.FeedbackMenuListener
import app.camera.handlers.ImageCaptureCallback
import app.camera.handlers.NavigationListener
import app.camera.handlers.OcrConfig
import app.camera.handlers.OcrResult
import app.camera.handlers.OpenAboutMenuListener
import app.camera.handlers.PickImageClickListener
import app.camera.handlers.ShowBitmapLambda
import app.camera.databinding.ActivityCameraBinding
import app.camera.ocr.handlers.util.BlockClickListener
import app.camera.viewmodel.CameraViewModel
import androidx.camera.core.CameraInfo
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.hanks.bee.ocr.camera.FocusImageView
import pub.hanks.bee.ocr.result.ResultView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class CameraActivity : AppCompatActivity() {
    /**
     * Created on first access of value, which happens when a picked image is copied;
     * ViewModelProvider scopes it to this activity so it outlives configuration changes.
     */
    @JvmField val viewModel: Lazy<CameraViewModel> = lazy {
        ViewModelProvider(this)[CameraViewModel::class.java]
    }
    /**
     * Assigned in onCreate before any listener is attached; showCapturedPhoto and runModel read
     * it, so they must not run before onCreate.
     */
    lateinit var binding: ActivityCameraBinding
    /**
     * Stays null until something outside this class assigns it; until then the capture button does
     * nothing and flash changes reach only flashMode.
     */
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var cameraControl: CameraControl? = null
    @JvmField var cameraInfo: CameraInfo? = null
    private lateinit var outputDirectory: File
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Switched between FLASH_MODE_OFF and FLASH_MODE_ON by the flash button, and copied into
     * imageCapture whenever that exists.
     */
    @JvmField var flashMode = ImageCapture.FLASH_MODE_OFF


    //模型参数
    var MODEL_PATH: String = ""
    /**
     * These public fields stay at their empty defaults until loadModel fills them; loadModel
     * validates them and then copies the input settings onto the predictor.
     */
    var LABEL_PATH: String = ""
    var CPU_THREAD_NUM = 1
    var CPU_POWER_MODE: String = ""
    var INPUT_COLOR_FORMAT: String = ""
    /**
     * loadModel accepts exactly three values: batch (must be 1), channel count (1 or 3), and a
     * third that predict uses as the longest allowed image side.
     */
    var INPUT_SHAPE = longArrayOf()
    var INPUT_MEAN = floatArrayOf()
    var INPUT_STD = floatArrayOf()
    var SCORE_THRESHOLD: Float = 0.1f

    private val availableCores = Runtime.getRuntime().availableProcessors()
    private var predictor: OcrConfig = OcrConfig()
    /**
     * Clamped to between 2 and 4: with 8 cores min(7, 4) = 4 and max(2, 4) = 4; with 2 cores
     * min(1, 4) = 1, which max raises to 2. loadModel copies it into CPU_THREAD_NUM, which is only
     * logged.
     */
    private val threadNum =
        max(2, min(availableCores - 1, 4))

    /**
     * Back closes an open result sheet first; only when no result is showing does the drawer
     * listener handle it.
     */
    override fun onBackPressed() {
        if (binding.resultView.isResultVisible()) {
            binding.resultView.hideResult(binding.toolbar)
            return
        }
        DrawerToggleListener(this).handleBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 实现沉浸式通知栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Lets content draw behind the status and navigation bars, which are made transparent in
        // the next lines.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // 处理 DrawerLayout
        val root = layoutInflater.inflate(R.layout.activity_camera, null, false)
        // Throws with the resource name of the view that is absent, so a layout missing a required
        // id fails at once in onCreate rather than later inside a listener.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(id)
        )
        val btnFlash = root.findViewById<ImageView>(R.id.btnFlash) ?: missingView(R.id.btnFlash)
        val btnTakePhoto = root.findViewById<ImageView>(R.id.btnTakePhoto) ?: missingView(R.id.btnTakePhoto)
        val btnTakePicture = root.findViewById<ImageView>(R.id.btnTakePicture) ?: missingView(R.id.btnTakePicture)
        // A ClassCastException follows if the root of activity_camera is not a DrawerLayout; the
        // same object is passed as both root and drawer below.
        val drawerLayout = root as DrawerLayout
        val focusView = root.findViewById<FocusImageView>(R.id.focus_view) ?: missingView(R.id.focus_view)
        val navigationView = root.findViewById<NavigationView>(R.id.navigationView) ?: missingView(R.id.navigationView)
        val preview = root.findViewById<PreviewView>(R.id.preview) ?: missingView(R.id.preview)
        val resultView = root.findViewById<ResultView>(R.id.resultView) ?: missingView(R.id.resultView)
        val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar) ?: missingView(R.id.toolbar)
        // Arguments are positional, so their order must match the ActivityCameraBinding
        // constructor exactly.
        binding = ActivityCameraBinding(
            drawerLayout, btnFlash,
            btnTakePhoto,
            btnTakePicture,
            drawerLayout,
            focusView,
            navigationView,
            preview,
            resultView,
            toolbar
        )
        setContentView(drawerLayout)

        // Menu items are added in code with SHOW_AS_ACTION_NEVER so they sit in the overflow menu,
        // and each carries its own click listener instead of going through onOptionsItemSelected.
        binding.toolbar.menu?.apply {
            // add "feedback" too
            add(getString(R.string.feedback)).apply {
                // 不显示Action 按钮
                setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                // 点击回调
                setOnMenuItemClickListener(FeedbackMenuListener(this@CameraActivity, this@CameraActivity))
            }
            // add "About Application" too
            add(getString(R.string.about_application)).apply {
                // 不显示Action 按钮
                setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                // 点击回调
                setOnMenuItemClickListener(OpenAboutMenuListener(this@CameraActivity))
            }
            // The donate entry is handled by CameraMenuListener, like the entries above it,
            // through its own listener.
            add(getString(R.string.donate)).apply {
                // 不显示Action 按钮
                setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                // 点击回调
                setOnMenuItemClickListener(CameraMenuListener(this@CameraActivity))
            }
        }

        // Load version
        binding.navigationView.getHeaderView(0)
            .findViewById<TextView>(R.id.tvName).text = getString(R.string.app_name) + " v1.0.0"

        // Navigation listener
        binding.navigationView.setNavigationItemSelectedListener(
            NavigationListener(this, this)
        )

        // The torch is switched together with the capture flash mode, so the preview is lit while
        // flash is on; with cameraControl null only the icon and flashMode change.
        binding.btnFlash.setOnClickListener(BlockClickListener {
            if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_ON
                binding.btnFlash.setImageResource(R.drawable.ic_outline_flash_on_24)
                cameraControl?.enableTorch(true)
            } else {
                flashMode = ImageCapture.FLASH_MODE_OFF
                binding.btnFlash.setImageResource(R.drawable.ic_outline_flash_off_24)
                cameraControl?.enableTorch(false)
            }
            // Applied only when a capture use case exists; a later capture use case would need
            // flashMode applied when it is assigned.
            imageCapture?.flashMode = flashMode
        })

        // Pick picture
        val pickImage =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) {
                    // Named by the current millisecond, so picks made in different milliseconds
                    // never overwrite each other in the app's pictures directory.
                    val imageCache =
                        File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis().toString() + ".jpg")
                    // Copies the picked content into imageCache; only a successful copy continues
                    // to recognition, and a failure just shows a toast.
                    viewModel.value.uriToFile(uri, this.contentResolver, imageCache) { success ->
                        if (success) {
                            showCapturedPhoto(this, imageCache)
                        }else{
                            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        // Chọn ảnh từ thư viện
        binding.btnTakePicture.setOnClickListener(PickImageClickListener(pickImage))

        // The toolbar navigation icon toggles the drawer through the same listener class that
        // handles back presses.
        binding.toolbar.setNavigationOnClickListener(DrawerToggleListener(this))

        // Request the camera permission
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request(CameraPermissionCallback(this, this))

        // Chụp ảnh
        binding.btnTakePhoto.setOnClickListener(BlockClickListener {
            // Get a stable reference of the modifiable image capture use case
            imageCapture?.let { imageCapture ->
                // Create time stamped name
                val name = SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    Locale.US
                ).format(System.currentTimeMillis())
                // The millisecond timestamp keeps file names distinct between captures;
                // outputDirectory is already set by the time any click can run this.
                val photoFile = File(outputDirectory,name + ".jpg")

                // Create output options object which contains the file
                val outputOptions = ImageCapture.OutputFileOptions
                    .Builder(photoFile)
                    .build()


                // Set up image capture listener, which is triggered after photo has
                // been taken
                imageCapture.takePicture(
                    outputOptions,
                    ContextCompat.getMainExecutor(this),
                    ImageCaptureCallback(this, photoFile))
            }
        })

        // Set after the capture listener is attached, which is fine because the lateinit field is
        // read only when the button is clicked.
        outputDirectory = getOutputDirectory()

        // Shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor()


        // Loads the model at startup with no callback; a failure only shows a toast, and a later
        // photo tries again through initModel.
        initModel(null)

    }



    /**
     * Load model
     */
    public fun initModel(lastWork:((Boolean) -> Unit)?){
        // Fast path: when the model is already ready, the callback runs at once on the caller's
        // thread and no coroutine starts.
        if(predictor.isReady()){
            lastWork?.invoke(true)
            return
        }

        // Loading runs on the IO dispatcher, while the callback and the failure toast run back on
        // the main thread with the load result.
        GlobalScope.launch(Dispatchers.Main) {
            val loadSuccess = withContext(Dispatchers.IO) {
                loadModel()
            }
            lastWork?.invoke(loadSuccess)
            if(!loadSuccess)
                Toast.makeText(this@CameraActivity, "Load model failed!!", Toast.LENGTH_SHORT).show()
        }
    }

    // One load at a time: a load that waited for another finds the model ready and keeps it.
    @Synchronized
    private fun loadModel(): Boolean {
        // This repeated check is what lets a waiting caller return true without rebuilding the
        // predictor.
        if (predictor.isReady()) return true
        // Only mean, std and score threshold come from preferences, each falling back to its
        // resource default; paths, power mode, color format and shape come straight from string
        // resources.
        val settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val modelPath = getString(R.string.MODEL_PATH_DEFAULT)

        val labelPath = getString(R.string.LABEL_PATH_DEFAULT)

        val imagePath = getString(R.string.IMAGE_PATH_DEFAULT)

        val cpuPowerMode = getString(R.string.CPU_POWER_MODE_DEFAULT)

        val inputColorFormat = getString(R.string.INPUT_COLOR_FORMAT_DEFAULT)
        // A value such as "1,3,960" becomes ["1","3","960"] and then [1, 3, 960]; a trailing comma
        // leaves an empty last piece that dropLastWhile removes, and a non-numeric piece makes
        // toLong throw.
        val inputShape = getString(R.string.INPUT_SHAPE_DEFAULT)
            .trim().lowercase(Locale.getDefault()).split(",").dropLastWhile { it.isEmpty() }

        val inputShapeLong = LongArray(inputShape.size)
        for (i in inputShape.indices) {
            inputShapeLong[i] = inputShape[i].trim().toLong()
        }

        val inputMean = settingsPreferences.getString(
            getString(R.string.INPUT_MEAN_KEY),
            getString(R.string.INPUT_MEAN_DEFAULT)
        )

        val meanValues = AssetCopier.parseFloats(inputMean, ",")


        val inputStd = settingsPreferences.getString(
            getString(R.string.INPUT_STD_KEY),
            getString(R.string.INPUT_STD_DEFAULT)
        )

        val stdValues = AssetCopier.parseFloats(inputStd, ",")


        // Throws if the stored string is not a number.
        val scoreThreshold = settingsPreferences.getString(
            getString(R.string.SCORE_THRESHOLD_KEY),
            getString(R.string.SCORE_THRESHOLD_DEFAULT)
        )!!.toFloat()

        MODEL_PATH = modelPath
        LABEL_PATH = labelPath
        CPU_THREAD_NUM = threadNum
        CPU_POWER_MODE = cpuPowerMode
        INPUT_COLOR_FORMAT = inputColorFormat
        INPUT_SHAPE = inputShapeLong
        INPUT_MEAN = meanValues
        INPUT_STD = stdValues
        SCORE_THRESHOLD = scoreThreshold

        // Keeps the text after the first slash; with no slash indexOf gives -1, so substring(0)
        // keeps the whole path.
        val msg = ("Model: " + MODEL_PATH.substring(MODEL_PATH.indexOf("/") + 1) +
                "\nCPU Thread Num: " + CPU_THREAD_NUM + "\nCPU Power Mode: " + CPU_POWER_MODE)
        Log.i("xxxx", msg)

        var result = false
        // Checks run in order and the first failure logs and leaves result false; for example
        // shape [1, 3, 960] with three mean and three std values and color format "BGR" passes
        // every check.
        if (INPUT_SHAPE.size != 3) {
            Log.e(OcrConfig.TAG, "Size of input shape should be: 3")
        } else if (INPUT_MEAN.size.toLong() != INPUT_SHAPE[1]) {
            Log.e(OcrConfig.TAG, "Size of input mean should be: " + INPUT_SHAPE[1].toString())
        } else if (INPUT_STD.size.toLong() != INPUT_SHAPE[1]) {
            Log.e(OcrConfig.TAG, "Size of input std should be: " + INPUT_SHAPE[1].toString())
        } else if (INPUT_SHAPE[0] != 1L) {
            Log.e(
                OcrConfig.TAG,
                "Only one batch is supported in the image classification demo, you can use any batch size in your Apps!"
            )
        } else if (INPUT_SHAPE[1] != 1L && INPUT_SHAPE[1] != 3L) {
            Log.e(
                OcrConfig.TAG,
                "Only one/three channels are supported in the image classification demo, you can use any channel size in your Apps!"
            )
        } else if (!INPUT_COLOR_FORMAT.equals("BGR", ignoreCase = true)) {
            Log.e(OcrConfig.TAG, "Only  BGR color format is supported.")
        } else {
            // The predictor's current thread count and power mode are reused for the new model
            val modelThreadNum = predictor.cpuThreadNum
            val modelPowerMode = predictor.cpuPowerMode

            //确保释放
            predictor.predictor?.let { nativePredictor ->
                if (nativePredictor.nativePointer > 0L) {
                    nativePredictor.release(nativePredictor.nativePointer)
                    nativePredictor.nativePointer = 0L
                }
                predictor.predictor = null
            }
            // Marks the predictor not loaded first, so any failure below leaves isReady false
            // instead of keeping an earlier model.
            predictor.isLoaded = false
            predictor.cpuThreadNum = 1
            predictor.cpuPowerMode = "LITE_POWER_HIGH"

            //尝试load模型
            var realPath = MODEL_PATH
            var modelLoaded = false
            if (realPath.isNotEmpty()) {
                // Relative model paths are copied from the assets into the cache directory
                if (realPath.substring(0, 1) != "/") {
                    val cachePath = cacheDir.toString() + "/" + realPath
                    AssetCopier.copyAssets(this, realPath, cachePath)
                    realPath = cachePath
                }
                if (realPath.isNotEmpty()) {
                    val config = OCRPredictorNative.Config()
                    config.cpuThreadNum = modelThreadNum
                    // The detection, recognition and classification model files have fixed names
                    // inside the model directory.
                    config.detModelFilename = realPath + File.separator + "ch_ppocr_mobile_v2.0_det_opt.nb"
                    config.recModelFilename = realPath + File.separator + "ch_ppocr_mobile_v2.0_rec_opt.nb"
                    config.clsModelFilename = realPath + File.separator + "ch_ppocr_mobile_v2.0_cls_opt.nb"
                    Log.e(
                        "Predictor",
                        "model path" + config.detModelFilename + " ; " + config.recModelFilename + ";" + config.clsModelFilename
                    )
                    config.cpuPowerMode = modelPowerMode
                    predictor.predictor = OCRPredictorNative(config)
                    predictor.cpuThreadNum = modelThreadNum
                    predictor.cpuPowerMode = modelPowerMode
                    // modelLoaded becomes true once the native predictor object is constructed.
                    modelLoaded = true
                }
            }
            predictor.isLoaded = modelLoaded

            //检查是否成功, 然后加载标签
            var labelLoaded = false
            if (modelLoaded) {
                // "black" is put at index 0, so line k of the label file (counting from 0) ends up
                // at index k + 1, which predict uses to turn label indexes into characters.
                predictor.labels.clear()
                predictor.labels.add("black")
                try {
                    // The whole asset is read into one buffer sized by available(), split on
                    // newlines, and a trailing empty line is dropped.
                    val stream = assets.open(LABEL_PATH)
                    val bytes = ByteArray(stream.available())
                    stream.read(bytes)
                    stream.close()
                    for (line in String(bytes).split("\n").dropLastWhile { it.isEmpty() }) {
                        predictor.labels.add(line)
                    }
                    Log.i(OcrConfig.TAG, "Word label size: " + predictor.labels.size)
                    labelLoaded = true
                } catch (e: Exception) {
                    Log.e(OcrConfig.TAG, e.message!!)
                    labelLoaded = false
                }
                // Readiness depends on the labels too, so a missing label file leaves the model
                // unusable even though the native predictor exists.
                predictor.isLoaded = labelLoaded
            }

            //配置分类
            if (labelLoaded) {
                // Only after labels load are the validated input settings copied onto the
                // predictor, which predict and getScaledMatrix read.
                predictor.colorFormat = INPUT_COLOR_FORMAT
                predictor.inputShape = INPUT_SHAPE
                predictor.mean = INPUT_MEAN
                predictor.std = INPUT_STD
                result = true
            }
        }

        return result
    }

    fun runModel(image: Bitmap){
        GlobalScope.launch(Dispatchers.Main) {
            // Shows the plain input image right away, then swaps in the annotated bitmap once
            // inference finishes.
            binding.resultView.binding.captureImage.setImageBitmap(image)
            binding.resultView.showResult(true, binding.toolbar)

            val results = withContext(Dispatchers.IO) { // 子线程中抓取和处理图片
                predict(image)
            }

            // A null or empty result shows the same toast text as a failed model load.
            if(results == null || results.isEmpty()){
                Toast.makeText(this@CameraActivity, "Load model failed!!", Toast.LENGTH_SHORT).show()
            }else {
                // Replaces the previous words; for results "A" and "B" the text becomes
                // "A\n\nB\n\n".
                binding.resultView.wordList.clear()
                binding.resultView.wordList.addAll(results)
                val builder = StringBuilder()
                for (result in binding.resultView.wordList) {
                    builder.append(result.text).append("\n\n")
                }
                binding.resultView.binding.tvOutputResult.text = builder.toString()
                binding.resultView.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // outputBitmap is the input copy with the boxes drawn on it, so the sheet then
                // shows the detections over the photo.
                predictor.outputBitmap?.let {outputBitmap->
                    binding.resultView.binding.captureImage.setImageBitmap(outputBitmap)
                    binding.resultView.showResult(false, binding.toolbar)
                }

            }
        }


    }

    private fun predict(image: Bitmap?):   ArrayList<OcrResult>? {
        var results: ArrayList<OcrResult>? = null
        if (image != null) {
            // A mutable ARGB_8888 copy lets the canvas draw boxes later without touching the
            // caller's bitmap; a null image reuses the previous inputBitmap.
            predictor.inputBitmap = image.copy(Bitmap.Config.ARGB_8888, true)
        }
        if (predictor.inputBitmap != null && predictor.isReady()) {
            //用户使用建议 -- 不能直接识别大图, 需要先降低分辨率
            var w = predictor.inputBitmap!!.width
            var h = predictor.inputBitmap!!.height
            // Scales so the longer side fits inputShape[2], then rounds both sides down to a
            // multiple of 32, using 32 when that gives 0; for example 4000x3000 with limit 960
            // gives 960x720 and then 960x704, and a width of 20 becomes 32.
            val max = max(w, h)
            val maxInt = predictor.inputShape[2].toInt()
            if(max > maxInt){
                val multiple = maxInt * 1.0f / max
                w = floor(w * multiple).toInt()
                h = floor(h * multiple).toInt()
            }
            w -= w % 32
            w = if(w==0) 32 else w
            h -= h % 32
            h = if(h==0) 32 else h
            val scaledBitmap = Bitmap.createScaledBitmap(predictor.inputBitmap!!, w, h, true)

            val start = Date()
            // A null matrix, from an unsupported channel count or color format, returns null,
            // which runModel treats as a failure.
            val inputData =
                getScaledMatrix(scaledBitmap,
                    predictor.inputShape
                ) ?: return results
            val dataSize = inputData.size
            // Both sides are at least 32, so the matrix always has enough entries for these sample
            // indexes.
            Log.i(
                OcrConfig.TAG,
                "pixels " + inputData[0] + " " + inputData[1] + " " + inputData[2] + " " + inputData[3] + " " +
                        inputData[dataSize / 2] + " " + inputData[dataSize / 2 + 1] + " " +
                        inputData[dataSize - 2] + " " + inputData[dataSize - 1]
            )
            predictor.preprocessTime = Date().time - start.time
            // Warm up
            for (i in 0 until predictor.warmUpRuns) {
                predictor.predictor!!.runImage(
                    inputData,scaledBitmap.width,scaledBitmap.height,
                    predictor.inputShape[1].toInt(),
                    predictor.inputBitmap)
            }
            predictor.warmUpRuns = 0

            val inferenceStart = Date()
            results = predictor.predictor!!.runImage(
                inputData,scaledBitmap.width,scaledBitmap.height,
                predictor.inputShape[1].toInt(),
                predictor.inputBitmap)!!
            predictor.inferenceTime = (Date().time - inferenceStart.time).toFloat()
            // Each label index maps to one character; for indexes [1, 2] the text is the first two
            // label-file lines joined, and an out-of-range index is logged and becomes a space.
            for (result in results) {
                val builder = StringBuffer()
                for (index in result.labelIndexes) {
                    val str = if (index >= 0
                        && index < predictor.labels.size
                    ) predictor.labels[index] else {
                        Log.e(OcrConfig.TAG, "Word index is not in label list:" + index)
                        " "
                    }
                    builder.append(str)
                }
                result.text = builder.toString()
            }
            Log.i(
                OcrConfig.TAG,
                "[stat] Preprocess Time: " + predictor.preprocessTime + " ; Inference Time: " + predictor.inferenceTime +
                        " ;Box Size " + results.size
            )
            //调试
            for (r in results) {
                val txt = StringBuilder("")
                txt.append(r.text).append(" ")
                txt.append(r.score).append("; Points: ")
                for (p in r.points) {
                    txt.append("(").append(p.x).append(",").append(p.y).append(") ")
                }
                Log.i(OcrConfig.TAG, txt.toString())
            }

            // Same object as inputBitmap, so the boxes are drawn into the input copy itself, and a
            // later predict(null) would reuse the annotated bitmap.
            predictor.outputBitmap = predictor.inputBitmap
            val canvas = Canvas(
                predictor.outputBitmap!!
            )
            val fillPaint = Paint()
            fillPaint.style = Paint.Style.FILL
            // The fill is the stroke color at alpha 50 of 255, so boxes get a faint tint inside a
            // 5-pixel outline.
            fillPaint.color = Color.parseColor("#3B85F5")
            fillPaint.alpha = 50
            val boundPaint = Paint()
            boundPaint.color = Color.parseColor("#3B85F5")
            boundPaint.strokeWidth = 5f
            boundPaint.style = Paint.Style.STROKE
            for (result in results) {
                val path =
                    Path()
                // The path starts at point 0 and then visits points from last to first, so four
                // points give p0, p3, p2, p1, p0, closing the polygon; a result with no points
                // would throw here.
                var point = result.points[0]
                path.moveTo(point.x.toFloat(), point.y.toFloat())
                var j = result.points.size - 1
                while (j >= 0) {
                    point = result.points[j]
                    path.lineTo(point.x.toFloat(), point.y.toFloat())
                    j--
                }
                canvas.drawPath(path, boundPaint)
                canvas.drawPath(path, fillPaint)
            }
        }
        return results
    }


    /**
     * Fills a planar channel-first array: every pixel's channel 0, then all of channel 1, then all
     * of channel 2, each value scaled to 0..1 and normalized as (value - mean) / std. mean and std
     * need at least as many entries as channels, which loadModel's size checks ensure.
     */
    private fun getScaledMatrix(bitmap: Bitmap, in_shape: LongArray): FloatArray? {
        val input_image_channel = in_shape[1].toInt()
        val input_image_width = bitmap.width
        val input_image_height = bitmap.height
        val dataSize = input_image_channel * input_image_width * input_image_height
        val data = FloatArray(dataSize)
        if (input_image_channel == 3) {
            var rgb: IntArray? = null
            if (predictor.colorFormat.equals("RGB", ignoreCase = true)) {
                rgb = intArrayOf(0, 1, 2)
            } else if (predictor.colorFormat.equals("BGR", ignoreCase = true)) {
                // For BGR, channel 0 takes blue; a pure red pixel with mean 0.5 and std 0.5 gives
                // (0 - 0.5) / 0.5 = -1 in channel 0 and (1 - 0.5) / 0.5 = 1 in channel 2.
                rgb = intArrayOf(2, 1, 0)
            } else {
                Log.i(
                    OcrConfig.TAG,
                    "Unknown color format " + predictor.colorFormat + ", only RGB and BGR color format is " + "supported!"
                )
                return null
            }
            val channelSize = input_image_width * input_image_height
            // Offsets of channels 1 and 2; for a 960x704 image each channel holds 675840 values.
            val channelStride = intArrayOf(channelSize, channelSize * 2)
            val bmpData = IntArray(channelSize)
            bitmap.getPixels(bmpData, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (i in 0 until channelSize) {
                val color = bmpData[i]
                val r = Color.red(color) / 255f
                val g = Color.green(color) / 255f
                val b = Color.blue(color) / 255f
                val rgbValue = floatArrayOf(r, g, b)
                data[i] =
                    (rgbValue[rgb[0]] - predictor.mean[0]) / predictor.std[0]
                data[i + channelStride[0]] =
                    (rgbValue[rgb[1]] - predictor.mean[1]) / predictor.std[1]
                data[i + channelStride[1]] =
                    (rgbValue[rgb[2]] - predictor.mean[2]) / predictor.std[2]
            }
        } else if (input_image_channel == 1) {
            val channelSize = input_image_width * input_image_height
            val bmpData = IntArray(channelSize)
            bitmap.getPixels(bmpData, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (i in 0 until channelSize) {
                val color = bmpData[i]
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                // Gray is the mean of the three components: a pure red pixel gives 255 / 3 / 255,
                // about 0.333, before subtracting the mean and dividing by the std.
                data[i] = (r + g + b) / 3f / 255f - predictor.mean[0]
                data[i] = data[i] / predictor.std[0]
            }
        } else {
            Log.i(
                OcrConfig.TAG,
                "Unsupported channel size " + Integer.toString(input_image_channel) + ",  only channel 1 and 3 is " + "supported!"
            )
            return null
        }
        return data
    }




    private fun getOutputDirectory(): File {
        // Uses an app-named folder in the first external media directory, creating it if needed,
        // and falls back to internal filesDir when there is no such directory or it could not be
        // created.
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else this.filesDir
    }

    companion object{
        const val DEFAULT_INDEX: Int = 0

        /**
         * JvmStatic makes this callable as a static method from Java; it is the shared entry point
         * for captured and picked photo files.
         */
        @JvmStatic
        fun showCapturedPhoto(activity: CameraActivity, photoFile: File){
            val savedUri = Uri.fromFile(photoFile)

            // Push preview photo into result view
            activity.binding.resultView.binding.captureImage.setImageURI(savedUri)
            // The preview is shown from the file URI before decoding, so the photo appears even
            // while the model is still loading.
            activity.binding.resultView.showResult(true, activity.binding.toolbar)

            // Get bitmap from Uri
            require(savedUri.scheme == "file") { "Uri lacks 'file' scheme: $savedUri" }
            // Uri.fromFile always yields a file scheme, so these checks pass for the URI built
            // above.
            val path = savedUri.path ?: throw IllegalArgumentException("Uri path is null: $savedUri")
            val image = BitmapFactory.decodeFile(File(path).absolutePath)

            // Check model ready
            if(activity.predictor.isReady()){
                activity.runModel(image)
            }else{
                activity.initModel(ShowBitmapLambda(activity, image))
            }

            Log.d("CameraXBasic", "Photo capture succeeded: $savedUri")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the single-thread executor created in onCreate.
        cameraExecutor.shutdown()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only R.id.about is handled here; the items added in onCreate are handled by their own
        // click listeners.
        when (item.itemId) {
            R.id.about -> {
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
