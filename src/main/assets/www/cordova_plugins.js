cordova.define('cordova/plugin_list', function(require, exports, module) {
  // The shell's plugins (res/xml/config.xml) have no JavaScript modules of their own: pages
  // reach them through cordova.exec(success, fail, "SCHelper", action, args).
  module.exports = [];
  module.exports.metadata = {};
});
