/*
 * Builds a File for a named PDF inside a catalog folder under the public Downloads directory,
 * creating that folder first when it is absent.
 */
package br.com.velsaro.suvinil.utils.helpers

import android.content.Context
import android.os.Environment

import java.io.File

class FileHelper {
    companion object {
        fun createDownloadPdfFile(context: Context, pdfName: String): File {
            var state: String = Environment.getExternalStorageState()
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "catalogo_suvinil"
            )

            if (!file.exists()) {
                file.mkdirs()
            }

            // Only the path is built here; the PDF file itself is not created.
            return File(
                file,
                pdfName
            )
        }
    }
}
