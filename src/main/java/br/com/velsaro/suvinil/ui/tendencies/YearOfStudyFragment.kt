/*
 * Shows one year's trend study as a scrolling page: header photo, Spotify block, colour of the
 * year, free images, study combinations, theme list, download area and the year's palette.
 * newInstance puts the YearOfStudyModel into the arguments, onCreate reads it back, and
 * onViewCreated fills the sections from it; when the model is null, no section is filled. Taps
 * open detail activities and log analytics events. Combination taps call the shared
 * TendenciesViewModel, and its combinationsState event then opens CombinationDetailActivity. The
 * PDF download checks the write permission and enqueues with DownloadManager; a receiver added on
 * the first tap and removed in onDestroy shows a toast when that download finishes.
 */
package br.com.velsaro.suvinil.ui.tendencies

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ImageModel
import br.com.velsaro.suvinil.data.models.domain.YearOfStudyModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationDetailActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tendencies.adapters.FreeImagesAdapter
import br.com.velsaro.suvinil.ui.tendencies.adapters.StudyCombinationAdapter
import br.com.velsaro.suvinil.ui.tendencies.adapters.ThemeTendencyAdapter
import br.com.velsaro.suvinil.ui.tendencies.free_images.FreeImageActivity
import br.com.velsaro.suvinil.utils.extensions.formatToAnalytics
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openSettings
import br.com.velsaro.suvinil.utils.extensions.openSpotify
import br.com.velsaro.suvinil.utils.extensions.setAspectRatio
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FileHelper
import br.com.velsaro.suvinil.utils.widget.OnRecyclerViewClickListener
import br.com.velsaro.suvinil.utils.widget.color_grid.ColorGridView

import com.nostra13.universalimageloader.core.assist.ImageScaleType

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class YearOfStudyFragment : BaseFragment() {

    /**
     * The argument key is shared by newInstance, which writes the model, and onCreate, which reads
     * it.
     */
    companion object {
        private const val ARG_YEAR_OF_STUDY = "yearOfStudyModel"

        @JvmStatic
        fun newInstance(yearOfStudyModel: YearOfStudyModel): YearOfStudyFragment {
            // The model travels in the arguments Bundle, not a constructor parameter, so the
            // framework can restore it when it recreates the fragment.
            return YearOfStudyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_YEAR_OF_STUDY, yearOfStudyModel)
                }
            }
        }
    }

    /**
     * Holds the id returned by the last enqueue. The receiver compares each completion broadcast
     * with it, so finished downloads from other sources or earlier taps show no toast.
     */
    private var downloadID: Long = 0
    /**
     * Guards both registerReceiver and unregisterReceiver. Repeated taps therefore register only
     * once, and onDestroy never unregisters a receiver that was never added; unregistering an
     * unknown receiver throws IllegalArgumentException.
     */
    private var isDownloadReceiverRegistered = false
    private var yearOfStudyModel: YearOfStudyModel? = null
    /**
     * sharedViewModel takes the instance from the host activity's scope. yearOfStudyTitle, the
     * combination requests and scrollToInitialState are therefore shared with other screens of
     * that activity.
     */
    internal val viewModel: TendenciesViewModel by sharedViewModel()
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

            // A broadcast without the extra yields -1. The first id this fragment enqueues
            // replaces the starting value 0.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadID == id) {
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the model stays null, and onViewCreated then skips all setup.
        arguments?.let {
            yearOfStudyModel = it.getParcelable(ARG_YEAR_OF_STUDY)
            // The analytics screen path ends in the study year; for year 2024 it ends in "/2024".
            analytics.setScreenName("suvinil-revela/${yearOfStudyModel!!.year}")
            viewModel.yearOfStudyTitle = "${yearOfStudyModel!!.year}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_year_of_study, container, false)

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * this must run while a view exists.
     */
    override fun observeEvents() {
        super.observeEvents()

        viewModel.scrollToInitialState.observe(viewLifecycleOwner, Observer {
            // The root view is scrolled to the top only when the root is a NestedScrollView; any
            // other root type is left alone.
            if (it) {
                (view as? NestedScrollView)?.scrollTo(0, 0)
            }
        })
        observeCombinationEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sections are filled in this order. The theme list, the download area and the palette
        // come after the sections built in their own methods.
        yearOfStudyModel?.let { _yearOfStudyModel ->
            setupHeader(_yearOfStudyModel)
            setupSpotifyContent(view, _yearOfStudyModel)
            setupColorOfYear(view, _yearOfStudyModel)
            setupFreeImages(view, _yearOfStudyModel)
            setupStudyCombination(view, _yearOfStudyModel)

            // When themes is null the adapter is set to null and the list stays empty.
            // internalThemes, header and year are passed through unchanged.
            requireView().findViewById<RecyclerView>(R.id.rv_themes_tendecy).apply {
                val themeList = _yearOfStudyModel.themes
                val studyYear = _yearOfStudyModel.year
                val internalList = _yearOfStudyModel.internalThemes
                val header = _yearOfStudyModel.header
                setAdapter(
                    themeList?.let { list ->
                        ThemeTendencyAdapter(
                            list,
                            internalList,
                            header,
                            { colorModel, themeName ->
                                analytics.registerClickChipThemeEvent(
                                    "${_yearOfStudyModel.year}",
                                    themeName,
                                    colorModel.name
                                )
                                // The modal gets the year as origin, "paleta-" plus the formatted
                                // theme name as action, and the formatted colour name plus
                                // ":criar-combinacao" as label. The palette tap below differs only
                                // in its fixed action "paleta-suvinil".
                                val origin = "${_yearOfStudyModel.year}"
                                val color = "${colorModel.name.formatToAnalytics()}:criar-combinacao"
                                val category = "paleta-${themeName.formatToAnalytics()}"
                                startActivity(
                                    ColorModalActivity.newIntent(
                                        color = colorModel,
                                        tendency = true,
                                        year = origin,
                                        action = category,
                                        label = color
                                    )
                                )
                            },
                            { photoModel, themeName ->
                                photoModel.url?.let {
                                    // The image-click event is logged only when the photo has a
                                    // URL, but the image screen opens either way.
                                    analytics.registerClickInImageThemeEvent(
                                        "${_yearOfStudyModel.year}",
                                        it,
                                        themeName
                                    )
                                }
                                startActivity(TendenciesImageActivity.newIntent(photoModel))
                            },
                            { scroll, theme ->
                                analytics.registerScrollOnColorsThemeEvent(
                                    "${_yearOfStudyModel.year}",
                                    theme,
                                    scroll
                                )
                            },
                            { photo, theme ->
                                analytics.registerScrollOnImageThemeEvent(
                                    "${_yearOfStudyModel.year}",
                                    theme,
                                    photo.url ?: ""
                                )
                            },
                            studyYear
                        ) {
                            // Theme combinations go through the view model instead of opening a
                            // screen here; the result arrives through combinationsState in
                            // observeCombinationEvent.
                            viewModel.getCombination(it.idCombination)
                        }
                    }
                )
            }

            setupDownloadArea(view, _yearOfStudyModel)

            // Both callbacks go into the palette's ColorGridView. The click logs and opens the
            // colour modal, and the scroll callback only logs the Boolean direction it receives.
            setupPaletteOfYear(
                view,
                _yearOfStudyModel,
                onClickColor = { colorModel ->
                    analytics.registerClickInColorOfTheYearEvent(
                        "${_yearOfStudyModel.year}",
                        colorModel.name
                    )
                    val origin = "${_yearOfStudyModel.year}"
                    val color = "${colorModel.name.formatToAnalytics()}:criar-combinacao"
                    startActivity(
                        ColorModalActivity.newIntent(
                            color = colorModel,
                            tendency = true,
                            year = origin,
                            action = "paleta-suvinil",
                            label = color
                        )
                    )
                },
                onScrollPaletteYear = { scroll ->
                    analytics.registerScrollOnColorsPaletteYearEvent(
                        "${_yearOfStudyModel.year}",
                        scroll
                    )
                }
            )
        }
    }

    /**
     * Everything is looked up under layout_spotify_content, and the block stays hidden while
     * spotifyContent is null.
     */
    private fun setupSpotifyContent(view: View, studyModel: YearOfStudyModel) {
        val layoutSpotify = requireView().findViewById<View>(R.id.layout_spotify_content)
        studyModel.spotifyContent?.let {
            layoutSpotify.visible()
        } ?: layoutSpotify.gone()
        // The cover and button image get their aspect ratios from the model. The button tap opens
        // spotifyLink.
        studyModel.spotifyContent?.let {
            layoutSpotify.findViewById<ImageView>(R.id.ivSpotify).setAspectRatio(
                it.cover.aspectRatio
            )
            layoutSpotify.findViewById<ImageView>(R.id.ivSpotify).load(
                it.cover.url,
                R.drawable.img_tendency_placeholder,
                R.drawable.img_tendency_placeholder
            )
            layoutSpotify.findViewById<TextView>(R.id.tvTextOne).text = it.textPartOne
            layoutSpotify.findViewById<TextView>(R.id.tvTextTwo).text = it.textPartTwo
            layoutSpotify.findViewById<ImageView>(R.id.ivBtSpotify)
                .load(
                    it.imagemLink.url,
                    R.drawable.img_tendency_placeholder,
                    R.drawable.img_tendency_placeholder
                )
            layoutSpotify.findViewById<ImageView>(R.id.ivBtSpotify).setAspectRatio(
                it.imagemLink.aspectRatio
            )
            layoutSpotify.findViewById<ImageView>(R.id.ivBtSpotify).setOnClickListener { _ ->
                openSpotify(it.spotifyLink)
            }
        }
    }

    private fun setupPaletteOfYear(
        view: View,
        yearOfStudyModel: YearOfStudyModel,
        onClickColor: (ColorModel) -> Unit,
        onScrollPaletteYear: (Boolean) -> Unit
    ) {
        // The title is the localized prefix, a space and the year, for example "<prefix> 2024".
        val title = view.context.getString(R.string.partial_tendency_palette_title) +
                " " + yearOfStudyModel.year

        (view.findViewById(R.id.tv_pallete_title) as TextView).text = title

        // Colours are set only when a palette exists. The click and scroll listeners are attached
        // in every case, so a grid with no palette still has them.
        yearOfStudyModel.paletteOfTheYear?.let { palette ->
            (view.findViewById(R.id.grid_colors_year_tendency) as ColorGridView)
                .setColors(palette)
        }

        (view.findViewById(R.id.grid_colors_year_tendency) as ColorGridView)
            .setOnClickColorListener(onClickColor)

        (view.findViewById(R.id.grid_colors_year_tendency) as ColorGridView)
            .setOnScrollDirectionListener(onScrollPaletteYear)
    }

    /**
     * Every download-area field is optional. A null downloadArea leaves the image unloaded and the
     * texts empty, yet the button and image listeners are still attached.
     */
    private fun setupDownloadArea(itemView: View, yearOfStudyModel: YearOfStudyModel) {
        yearOfStudyModel.downloadArea?.photoModel?.url?.let {
            (itemView.findViewById(R.id.iv_downalod_area) as ImageView)
                .load(
                    it,
                    R.drawable.img_tendency_placeholder,
                    R.drawable.img_tendency_placeholder
                )
        }

        with((itemView.findViewById(R.id.tv_title_download_area) as TextView)) {
            text = yearOfStudyModel.downloadArea?.title
        }
        with((itemView.findViewById(R.id.tv_description_download_area) as TextView)) {
            text = yearOfStudyModel.downloadArea?.text
        }
        // The button starts the permission-checked download flow in downloadPdf. It does not call
        // beginPdfDownload directly.
        with((itemView.findViewById(R.id.bt_download_area) as AppCompatButton)) {
            text = yearOfStudyModel.downloadArea?.buttonName
            setOnClickListener {
                downloadPdf(yearOfStudyModel)
            }
        }
        (itemView.findViewById(R.id.iv_downalod_area) as ImageView)
            .setOnClickListener {
                // Tapping the image opens it full screen only when the area has a photo model;
                // otherwise the tap does nothing.
                yearOfStudyModel.downloadArea?.photoModel?.let {
                    itemView.context.startActivity(TendenciesImageActivity.newIntent(it))
                }
            }
    }

    private fun setupStudyCombination(itemView: View, yearOfStudyModel: YearOfStudyModel) {
        (itemView.findViewById(R.id.tv_title_study_bomdinations) as TextView)
            .text = yearOfStudyModel.studyCombinationsTitle
        (itemView.findViewById(R.id.tv_description_study_bomdinations) as TextView)
            .text = yearOfStudyModel.studyCombinationsDescription

        // The adapter is set only when a combinations list exists, and each tap requests that
        // combination from the shared view model.
        yearOfStudyModel.studyCombinations?.let { studyCombinations ->
            (itemView.findViewById(R.id.rv_description_study_bomdinations) as RecyclerView)
                .apply {
                    setAdapter(
                        StudyCombinationAdapter(studyCombinations) {
                            viewModel.getCombination(it.idCombination)
                        }
                    )
                    // notifyDataSetChanged runs on the adapter that was just attached, right after
                    // setAdapter.
                    adapter?.notifyDataSetChanged()
                }
        }
    }

    private fun setupHeader(yearOfStudyModel: YearOfStudyModel) {
        // The photo is loaded only when it has a URL. The tap listener is attached regardless and
        // passes the whole photo model on.
        yearOfStudyModel.photo.url?.let { photoUrl ->
            (requireView().findViewById(R.id.tendencies_introduction_photo) as ImageView)
                .load(
                    photoUrl,
                    R.drawable.img_tendency_placeholder,
                    R.drawable.img_tendency_placeholder
                )
        }
        requireView().findViewById<ImageView>(R.id.tendencies_introduction_photo)
            .setOnClickListener {
                analytics.registerClickInHeaderImageEvent(
                    "${yearOfStudyModel.year}",
                    yearOfStudyModel.title
                )
                requireContext().startActivity(
                    TendenciesImageActivity.newIntent(yearOfStudyModel.photo)
                )
            }
        requireView().findViewById<TextView>(R.id.tendencies_introduction_title).text =
            yearOfStudyModel.title
        requireView().findViewById<TextView>(R.id.tendencies_introduction_text).text =
            yearOfStudyModel.introduction
    }

    private fun setupFreeImages(itemView: View, yearOfStudyModel: YearOfStudyModel) {

        (itemView.findViewById(R.id.tendencies_colors_free_images_title) as TextView)
            .text = yearOfStudyModel.freeImages.title
        (itemView.findViewById(R.id.tendencies_colors_free_images_description) as TextView)
            .text = yearOfStudyModel.freeImages.description

        // When images is null the adapter is null and the list stays empty. listenerImage is a
        // property initialised when the fragment is constructed, so it is ready by the time this
        // runs.
        val adapter = yearOfStudyModel.freeImages.images?.let {
            FreeImagesAdapter(it, listenerImage)
        }
        (itemView.findViewById(R.id.tendencies_free_images_recyclerview) as RecyclerView)
            .adapter = adapter
    }

    private fun setupColorOfYear(itemView: View, yearOfStudyModel: YearOfStudyModel) {
        // Everything below sits inside the background photo's URL check. A null URL leaves the
        // text, highlight colour, year digits, name and both tap listeners unset.
        val colorOfTheYear = yearOfStudyModel.colorOfTheYear

        colorOfTheYear.photo.url?.let { photoUrl ->
            (itemView.findViewById(R.id.img_background_color_year) as ImageView)
                .load(
                    photoUrl,
                    placeholderFail = R.drawable.img_tendency_placeholder,
                    placeholder = R.drawable.img_tendency_placeholder,
                    imageScaleType = ImageScaleType.EXACTLY
                )
            (itemView.findViewById(R.id.tv_text_color_year) as TextView)
                .text = colorOfTheYear.text

            // The background image and the representation image both open TendenciesImageActivity
            // marked as colour-of-the-year images. Only the background tap logs an analytics
            // event.
            itemView.findViewById<ImageView>(R.id.img_background_color_year)
                .setOnClickListener {
                    analytics.registerClickInColorOfTheYearImageEvent(
                        year = "${yearOfStudyModel.year}",
                        linkImage = photoUrl
                    )
                    requireContext()
                        .startActivity(
                            TendenciesImageActivity.newIntent(
                                photo = colorOfTheYear.photo,
                                isImageFromColorOfTheYear = true,
                                year = "${yearOfStudyModel.year}"
                            )
                        )
                }

            itemView.findViewById<ImageView>(R.id.img_representation_tendency_color_year)
                .setOnClickListener {
                    requireContext().startActivity(
                        TendenciesImageActivity.newIntent(
                            photo = colorOfTheYear.highLightColorOfTheYear.photo,
                            isImageFromColorOfTheYear = true,
                            year = "${yearOfStudyModel.year}"
                        )
                    )
                }

            val highLightColor = colorOfTheYear.highLightColorOfTheYear

            // The highlight swatch is painted from the colour model's colour value.
            itemView.findViewById<View>(R.id.color_background_tendency_color_year)
                .setBackgroundColor(highLightColor.color.color)

            // Last two digits of the year
            itemView.findViewById<TextView>(R.id.tv_color_id_tendency_color_year)
                .text = "${yearOfStudyModel.year}".substring(2..3)

            itemView.findViewById<TextView>(R.id.tv_color_name_color_year)
                .text = highLightColor.color.name

            // The representation image is loaded only when the highlight photo has its own URL,
            // although its tap listener is attached above either way.
            highLightColor.photo.url?.let { highLightColorUrl ->
                itemView.findViewById<ImageView>(R.id.img_representation_tendency_color_year)
                    .load(
                        highLightColorUrl,
                        placeholderFail = R.drawable.img_tendency_placeholder,
                        placeholder = R.drawable.img_tendency_placeholder,
                        imageScaleType = ImageScaleType.EXACTLY
                    )
            }
        }
    }

    /**
     * Logs the free-image click with the year and the image title, then opens FreeImageActivity.
     * If the view is already gone, view?.context is null and no activity starts.
     */
    private val listenerImage = object : OnRecyclerViewClickListener<ImageModel>() {
        override fun onItemClick(item: ImageModel) {
            analytics.registerClickOnFreeImageEvent(yearOfStudyModel?.year!!, item.title)
            view?.context?.startActivity(FreeImageActivity.newIntent(item))
        }
    }

    /**
     * The receiver is registered on the first tap, whether or not the permission is granted. When it
     * already was, the download has been enqueued before registration.
     */
    internal fun downloadPdf(yearOfStudyModel: YearOfStudyModel) {
        // The permission check may finish asynchronously, so the lines after it run before the
        // user has answered any permission prompt.
        requestWritePermission(yearOfStudyModel)
        if (!isDownloadReceiverRegistered) {
            requireActivity().registerReceiver(
                onDownloadComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
            isDownloadReceiverRegistered = true
        }
    }

    /**
     * The receiver was registered on the activity, so it is removed through the activity before
     * super.onDestroy. If no activity is attached, the call is skipped.
     */
    override fun onDestroy() {
        if (isDownloadReceiverRegistered) {
            activity?.unregisterReceiver(onDownloadComplete)
            isDownloadReceiverRegistered = false
        }
        super.onDestroy()
    }

    /**
     * If the permission is already granted the download starts at once. Otherwise the result
     * callback starts it, or on denial shows a message whose action opens the app settings.
     */
    private fun requestWritePermission(yearOfStudyModel: YearOfStudyModel) {
        if ((requireActivity() as BaseActivity).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            beginPdfDownload(yearOfStudyModel)
        } else {
            (requireActivity() as BaseActivity).requestPermissionsBase(
                { isPermitted ->
                    if (isPermitted) {
                        beginPdfDownload(yearOfStudyModel)
                    } else {
                        requireContext().message(message = requireContext().string(R.string.msg_write_permission)) {
                            requireActivity().openSettings()
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    internal fun beginPdfDownload(yearOfStudyModel: YearOfStudyModel) {
        // The tap is logged before the link check, so it is recorded even when there is no link
        // and nothing is enqueued.
        analytics.registerClickDownloadStudy(yearOfStudyModel.year)
        // File name taken from the link, with its first letter upper-cased
        val link = yearOfStudyModel.downloadArea?.link ?: return
        // The name is the text after the last '/'. For a link ending in "/estudo.pdf" the name is
        // "estudo.pdf", firstCharacter is "E" and the title is "Estudo.pdf".
        val name = link?.let { it.substring(it.lastIndexOf('/') + 1) }
        // Locale.ROOT makes the upper-casing the same on every device locale.
        val firstCharacter = name?.substring(0, 1)?.toUpperCase(Locale.ROOT)
        // Both parts come from the link, so the title is the name with its first letter upper-cased.
        val title = firstCharacter + name?.substring(1)

        // FileHelper picks the target file from the title. The same title is also shown in the
        // system notification.
        val file = FileHelper.createDownloadPdfFile(requireContext(), title)
        // The notification stays visible during the download and after it completes, and the
        // download may use metered and roaming networks.
        val request: DownloadManager.Request =
            DownloadManager.Request(Uri.parse(link))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file))
                .setTitle(title)
                .setDescription("Downloading")
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
        val downloadManager = requireContext()
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Storing the id is what lets onDownloadComplete recognise this download; a second tap
        // replaces it, and from then on only the newer download gets a toast.
        downloadID = downloadManager.enqueue(request)
    }

    /**
     * Events from the shared view model open the combination detail screen. getCombination calls
     * from both the theme list and the study combinations arrive here.
     */
    private fun observeCombinationEvent() = viewModel.combinationsState.observeEvent {
        startActivity(CombinationDetailActivity.newIntent(it))
    }
}
